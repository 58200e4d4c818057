package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * One page of the cases the assistant recommends (/api/ai_qa/recommend_case).
 */
public class BeautyProgram {
    public String title;
    public String program_title;
    public List<Program> program_list;
}
