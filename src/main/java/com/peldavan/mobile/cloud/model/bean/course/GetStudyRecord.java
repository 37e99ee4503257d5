/*
 * Holds the response that tells where a student last stopped in a course: the HttpResult wrapper
 * carries a DataBean whose item id and type are both kept as strings and are null until set.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.HttpResult;

/**
 * Last study position in a course.
 */
public class GetStudyRecord extends HttpResult<GetStudyRecord.DataBean> {

    public static class DataBean {

        private String item_id;
        private String type;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
