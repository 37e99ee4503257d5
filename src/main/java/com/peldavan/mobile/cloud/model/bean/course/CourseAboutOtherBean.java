/*
 * Read-only response: neither class has setters, so templates and each title and content are set
 * only by reflection when parsed. templates stays null if absent.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

/**
 * Extra blocks of the course about page: {templates:[{title, content}]}.
 */
public class CourseAboutOtherBean {

    private List<TemplatesBean> templates;

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    public static class TemplatesBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
