/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method becomes a Call that
 * sends nothing until execute() or enqueue() is invoked on it. @Path values fill the braces in the
 * URL, @QueryMap entries become query parameters, and @Body passes a prebuilt RequestBody
 * unchanged. @FieldMap sends the map as a form body, and Retrofit only allows it on methods that
 * are also marked @FormUrlEncoded. Paths without a leading slash are resolved under the base URL's
 * own path, while paths starting with "/" replace that path and resolve from the host root.
 * Response types such as HttpResult or DiscussSendBean are what the converter must map each JSON
 * reply into.
 */
package com.peldavan.mobile.cloud.API;

import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.BaseBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.base.HttpResultNoCode;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.model.bean.HomeTerms;
import com.peldavan.mobile.cloud.model.bean.MessageCenterDataBean;
import com.peldavan.mobile.cloud.model.bean.MessageNumBean;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.model.bean.NoticeReadDetailListBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutAddCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutOtherBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutVideoBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseBaseDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseSettingBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseSourceBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.model.bean.course.DetailTeacherDataBean;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.course.TeacherCourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassDataBean;
import com.peldavan.mobile.cloud.model.bean.discuss.AboutTerms;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassResetBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ResetPassPhoneBean;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserInfoDataBean;
import com.peldavan.mobile.cloud.model.bean.login.CheckTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.PlatBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSTSBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 接口声明、接口地址、请求参数等
 */

public interface ApiService {

    //首页领课模块间拼接参数
    @GET("/api/v1/plat_term")
    Call<HttpResultNoCode<List<HomeTerms>>> getTermsList(@QueryMap Map<String, String> params);

    //课程发现
    @GET("courseware_cms/api/v1/category/simple/")
    Call<HttpResult<List<CourseSourceBean>>> getFindSource(@QueryMap Map<String, String> params);

    //课程详情页请求关于课程
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about/")
    Call<HttpResult<CourseAboutBean>> getCourseAbout(@Path("course_id") String courseid);

    //选课：添加课程
    @POST("courseware_lms/lms/api/v1/course/{course_id}/{class_id}/register/")
    Call<CourseAboutAddCourseBean> getCourseAboutAddCourse(@Path("course_id") String courseid,@Path("class_id") String classid);

    //取消选课
    @POST("courseware_lms/lms/api/v1/course/{course_id}/unregister/")
    Call<BaseBean> getCancleCourseSelect(@Path("course_id") String courseid);

    //课程详情页请求关于课程相关视频播放信息
    @GET("resourse_management/video_control/video_playurl")
    Call<CourseAboutVideoBean> getCourseAboutPlayUrl(@QueryMap Map<String, String> params);

    //课程详情页请求关于课程其他模板信息
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about_other/")
    Call<HttpResult<CourseAboutOtherBean>> getCourseAboutOther(@Path("course_id") String courseid);

    //课程详情页请求课程学期信息
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about_term/")
    Call<HttpResult<List<AboutTerms>>> getCourseAboutTerms(@Path("course_id") String courseid);

    //课程视频详情
    @GET("resourse_management/video_control/video_detail/{item_id}")
    Call<CoursePlayDetailBean> getCourseDetailList(@Path("item_id") String videoid);

    //课程目录
    @GET("courseware_lms/lms/api/v1/course/{course_id}/courseware/")
    Call<CourseListBean> getCourseListInfo(@Path("course_id") String course_id, @QueryMap Map<String, String> params);

    //章节目录
    @GET("courseware_lms/lms/api/v1/class/{class_id}/info")
    Call<CourseDragBean> getCourseDrag(@Path("class_id") String class_id);

    //课程目录
    @GET("mock/227/lms/api/v1/course/1/courseware/")
    Call<CourseChapterBean> getCourseListInfo(@QueryMap Map<String, String> params);

    //忘记密码
    @POST("xmen/api/v1/code/forget-password/send")
    Call<HttpResult<FindPassCodeBean>> getFindPassCode(@Body RequestBody body);

    //邮箱找回密码
    @FormUrlEncoded
    @POST("passport/api/v1/code/forget-password/send")
    Call<NoBodyEntity> FindPassEmail(@FieldMap Map<String, String> params);

    //获得登录时图形验证码
    @GET("xmen/api/v1/code/captcha")
    Call<HttpResult<ImgCodeBean>> getImgCode();

    //获取登录token
    @POST("passport/api/v1/oauth/login")
    Call<HttpResult<LoginTokenBean>> getLoginToken(@Body RequestBody body);

    //手机号验证码登录获取token
    @POST("passport/api/v1/oauth/number/login")
    Call<HttpResult<LoginTokenBean>> getLoginIDToken(@Body RequestBody body);

    //获取RefreshToken
    @GET("passport/api/v1/oauth/refresh-token")
    Call<HttpResult<RefreshTokenBean>> refreshToken(@QueryMap Map<String, String> params);

    //安全手机相关获取验证码或重置密码
    @POST("xmen/api/v1/code/send")
    Call<HttpResult<UpdateBean>> sendPhoneNum(@Body RequestBody body);

    //校验Token是否有效
    @GET("passport/api/v1/oauth/verify-token")
    Call<HttpResult<CheckTokenBean>> getCheckToken(@QueryMap Map<String, String> params);

    //获取oss Token
    @GET("oss-token/")
    Call<OssTokenBean> getOssToken();

    //获取OSS签名
    @GET("oss-token/")
    Call<OssSignatureBean> getOssSTS();

    //获取OSS-STS
    @GET("TokenServlet")
    Call<OssSTSBean> getOssMyTest();

    //获取版本更新信息
    @GET("/mobile/appversion/{platform}/")
    Call<VersionUpgradeBean> getVersionInfo(@Path("platform") String platform, @QueryMap Map<String, String> map);

    //请求我的课程
    @GET("courseware_lms/lms/api/v1/course_manage/stu_course_list")
    Call<MyCourseBean> getMyCourseListInfo(@QueryMap Map<String, String> params);

    //平台通知
    @GET("portal/api/v1/platform/msg/visible")
    Call<HttpResult<NoticeBean>> getNotice(@QueryMap Map<String, String> params);

    //获取课程播放地址
    @GET("resourse_management/video_control/video_playurl/")
    Call<CourseItemPlayBean> getItemPlayInfo(@QueryMap Map<String, String> params);

    //获取字幕数据
    @GET("resourse_management/video_control/subtitle/video_subtitle/")
    Call<List<TrackBean>> getCourseTrack(@QueryMap Map<String, String> params);

    //心跳统计
    @GET("/heartbeat")
    Call<EventLogBean> getHeartBeatInfo(@QueryMap Map<String, String> params);

    //获取公告回复列表
    @GET("forum/api/forum/v1/question/reply/pagination/")
    Call<AnnounceDetailBean> getAnnounceDetailList(@QueryMap Map<String, String> params);

    //公告 ---添加点赞，取消点赞
    @POST("forum/api/forum/v1/question/praise/")
    Call<DiscussSendBean> AnnounceAddZan(@Body RequestBody body);

    @DELETE("forum/api/forum/v1/question/praise/")
    Call<DiscussSendBean> AnnouncedelZan(@QueryMap Map<String, String> params);

    /**
     * 老师查看课程用到的接口
     */
    //老师获取课程列表
    @GET("/course_manage_list_nopermission")
    Call<HttpResult<CourseManagerDataBean>> getCourseManager(@QueryMap Map<String, String> params);

    //老师管理课程设置
    @PATCH("/api/v1/course/setup/{info_id}/")
    Call<HttpResult<CourseSettingBean>> getCourseSetting(@Path("info_id") String info_id, @Body RequestBody body);

    //老师获取课程资料
    @GET("/server/api/workbench_courseinfo_nopermission")
    Call<TeacherDataClassDataBean> getTeacherDataClass(@QueryMap Map<String, String> params);

    //老师获取课程关键字
    @GET("/server/api/v1/course/{course_id}/sample_about")
    Call<HttpResultBase<CourseBaseDataBean>> getTeacherDisscussKey(@Path("course_id") String course_id,@QueryMap Map<String, String> map);

    //获取学生（老师）课程目录
    @GET("/api/v1/class/{course_id}/{classid}/courseware")
    Call<TeacherCourseListBean> getTeacherChapter(@Path("course_id") String coureid, @Path("classid") String classid);

    //老师查看课程详情页问答使用
    @GET("/server/api/question/search_classnum")
    Call<DetailTeacherDataBean> getCourseDetailTeacherData(@QueryMap Map<String, String> params);

    /**
     * 公告接口
     */
    @GET("forum/api/forum/v1/question/")
    Call<AnnounceListBean> getAnnounceList(@QueryMap Map<String, String> params);

    //添加评论
    @POST("forum/api/forum/v1/question/reply/rreply/")
    Call<DiscussSendBean> addComment(@Body RequestBody body);

    //删除评论
    @DELETE("forum/api/forum/v1/question/reply/rreply/")
    Call<DiscussSendBean> delComment(@QueryMap Map<String, String> params);

    //添加点赞
    @POST("forum/api/forum/v1/question/reply/praise/")
    Call<DiscussSendBean> addZan(@Body RequestBody body);

    //取消点赞
    @DELETE("forum/api/forum/v1/question/reply/praise/")
    Call<DiscussSendBean> delZan(@QueryMap Map<String, String> params);

    /**
     * 讨论
     */

    //获取成绩
    @GET("assessment/score/{course_id}/")
    Call<ScoreBean> getScore(@Path("course_id") String courseid, @QueryMap Map<String, String> params);

    //获取用户显示登录页
    @GET("xmen/api/v1/app/platform/list")
    Call<PlatBean> getNewOwnerInfo();

    //讨论更新提问文章信息
    @PUT("forum/api/forum/v1/question/")
    Call<DiscussSendBean> updateDiscussDetail(@Body RequestBody body);

    //讨论获取某课程全部
    @GET("forum/api/forum/v1/question/search")
    Call<HttpResults<List<DiscussListBean>>> getDiscussList(@QueryMap Map<String, String> params);

    //获取提问
    @GET("forum/api/forum/v1/question/user/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyAskList(@QueryMap Map<String, String> params);

    //获取不同用户角色身份
    @GET("/change_identity")
    Call<ChangeUserInfoDataBean> getUserIdentity(@QueryMap Map<String, String> params);

    //获取关注
    @GET("forum/api/forum/v1/question/follow/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyFocusList(@QueryMap Map<String, String> params);

    //获取回答
    @GET("forum/api/forum/v1/question/reply/user/new/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyAnswerList(@QueryMap Map<String, String> params);

    //获取回帖正文 - 写回答编辑正文
    @GET("forum/api/forum/v1/question/reply/pagination/")
    Call<HttpResults<WriteAnswerBean>> getDiscussWriteAnswerList(@QueryMap Map<String, String> params);

    //获取评论列表
    @GET("forum/api/forum/v1/question/reply/rreply/pagination/")
    Call<HttpResults<CommentBean>> getDiscussCommentList(@QueryMap Map<String, String> params);

    //提问
    @POST("forum/api/forum/v1/question/")
    Call<DiscussSendBean> postAskQuestion(@Body RequestBody body);

    //删除提问
    @DELETE("forum/api/forum/v1/question/")
    Call<DiscussSendBean> delAskQuestion(@QueryMap Map<String, String> params);

    //添加回帖
    @POST("forum/api/forum/v1/question/reply/")
    Call<DiscussSendBean> addWriteAnswer(@Body RequestBody body);

    //更新回帖
    @PUT("/api/forum/v1/question/reply/")
    Call<DiscussSendBean> updateDiscussReply(@Body RequestBody body);

    //删除回帖
    @DELETE("forum/api/forum/v1/question/reply/")
    Call<DiscussSendBean> delWriteAnswer(@QueryMap Map<String, String> params);

    //添加置顶
    @POST("/api/forum/v1/question/top/")
    Call<DiscussSendBean> addTop(@Body RequestBody body);

    //删除置顶
    @DELETE("/api/forum/v1/question/top/")
    Call<DiscussSendBean> delTop(@QueryMap Map<String, String> params);

    //添加设为精华
    @POST("/api/forum/v1/question/reply/essence/")
    Call<DiscussSendBean> addGood(@Body RequestBody body);

    //删除精华
    @DELETE("/api/forum/v1/question/reply/essence/")
    Call<DiscussSendBean> delGood(@QueryMap Map<String, String> params);

    //关注提交
    @POST("forum/api/forum/v1/question/follow/")
    Call<DiscussSendBean> addFocus(@Body RequestBody body);

    //取消关注
    @DELETE("forum/api/forum/v1/question/follow/")
    Call<DiscussSendBean> delFocus(@QueryMap Map<String, String> params);

    /***
     * 消息阅读量请求
     */
    //获取消息列表
    @GET("/notification/")
    Call<HttpResult<MessageCenterDataBean>> getMessageCenter(@QueryMap Map<String, String> params);

    //请求未读消息数量
    @GET("/notification/unread-summary/")
    Call<HttpResult<MessageNumBean>> getMessageNum(@QueryMap Map<String, String> params);

    //请求修改消息阅读状态
    @PUT("/notification/")
    Call<HttpResult> setMessageRead(@Body RequestBody body);

    //获取公告未读状态
    @GET("/api/forum/v1/notice/user/mobile_read/list/")
    Call<HttpResults<List<NoticeReadDetailListBean>>> getNoticeReadDetail(@QueryMap Map<String, String> params);



    //获取课程列表
    @GET("search/search_app")
    Call<HttpResult<List<FindCourseBean>>> getFindCourseList(@QueryMap Map<String, String> params);


    //获取课程的学习记录，切换课程页面
    @GET("courseware_lms/lms/api/v1/study_record/")
    Call<GetStudyRecord> getStudyRecord(@QueryMap Map<String, String> params);

    //设置课程的学习位置，切换课程页面
    @POST("courseware_lms/lms/api/v1/study_record/")
    Call<SetStudyRecord> setStudyRecord(@Body RequestBody body);

    //获取视频观看记录
    @GET("video/video_point/get_video_watched_record/")
    Call<List<CourseVideoProgressBean>> getVideoProgress(@QueryMap Map<String, String> params);

    /**
     * 个人中心接口
     */
    //修改登录密码首次请求
    @PUT("xmen/api/v1/user/password/strengthen")
    Call<HttpResult<UpdateBean>> changeLoginPassInit(@Body RequestBody body);

    //修改登录密码请求
    @PUT("xmen/api/v1/user/password/update")
    Call<NoBodyEntity> changeLoginPass(@Body RequestBody body);

    //绑定安全手机请求
    @PUT("xmen/api/v1/user/email-phone/update")
    Call<HttpResult<UpdateBean>> setSecurityPhone(@Body RequestBody body);

    //获取视图个人信息详情
    @GET("xmen/api/v1/user/cloud/detail")
    Call<HttpResult<UserBean>> getUserDetail();

    /**
     * 找回密码
     */
    //安全验证方式：仅是安全手机
    @GET("xmen/api/v1/user/account/safe/verify")
    Call<HttpResult<CheckIsBindBean>> getStatusIsBind();

    //验证是否绑定
    @GET("xmen/api/v1/user/password/reset/verify-condition")
    Call<HttpResult<IsBindBean>> isBind(@QueryMap Map<String, String> params);

    //进入重置密码页
    @PUT("xmen/api/v1/user/password/reset")
    Call<HttpResult<FindPassResetBean>> getFindPassResetPass(@Body RequestBody body);

    //验证码重置密码
    @FormUrlEncoded
    @POST("/newcloud/api/v1/user/secure-phone/set-password")
    Call<NoBodyEntity> FindPassPhone(@FieldMap Map<String, String> params);

    //根据手机号重置密码(原密码)
    @FormUrlEncoded
    @POST("/newcloud/api/v1/user/forgot-password/retrieve")
    Call<ResetPassPhoneBean> resetPassPhone(@FieldMap Map<String, String> params);

    /**
     * 关于我们
     */
    //获取关于我们信息
    @GET("portal/api/v1/platform/contact-customerservice")
    Call<HttpResult<AboutUsBean>> getAboutUsInfo(@QueryMap Map<String, String> map);

    //账号激活
    @PUT("xmen/api/v1/user/account/activated")
    Call<HttpResult<UpdateBean>> getAccountActivate(@Body RequestBody body);
}
