/*
 * Holds one feed entry: a type code with three named values, an id, and topic, diary and operation
 * payloads.
 */
package com.torlelia.zhensuo.module.home.bean;

public class HomeStaggeredBean {
   public static final int TYPE_TOPIC = 1;
   public static final int TYPE_DIARY = 2;
   public static final int TYPE_OPERATION = 3;
   public int type;
   public String id;
   public StaggeredTopicBean topic;
   public StaggeredDiaryBean diary;
   public StaggeredOperationBean custom;
}
