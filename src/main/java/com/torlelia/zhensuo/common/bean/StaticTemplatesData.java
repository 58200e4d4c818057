package com.torlelia.zhensuo.common.bean;

import java.util.List;

/**
 * The static templates of a home, welfare, community or zone page, as the templates endpoints
 * return them.
 */
public class StaticTemplatesData {
    public List<TemplateItem> static_templates;
}
