package com.peldavan.mobile.cloud.model.bean.login;

import com.peldavan.mobile.cloud.model.base.HttpResult;

import java.util.List;

/**
 * The platform (school) list: data holds each platform with its domain.
 */
public class PlatBean extends HttpResult<List<GetNewOwnerBean>> {
}
