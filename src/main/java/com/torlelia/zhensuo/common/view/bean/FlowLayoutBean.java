/*
 * Holds where one item of a flow layout sits: its position, expendPosition, line number and
 * left/top/right/bottom bounds, plus the horizontal center of those bounds. Instances come only
 * from FlowLayoutBuilder, whose setters chain and whose build copies the collected values into a
 * new bean.
 */
package com.torlelia.zhensuo.common.view.bean;

public class FlowLayoutBean {
    /**
     * The builder never sets this, so built beans start with false.
     */
    public boolean isExtended;
    public int position;
    public int expendPosition;
    public int line;
    public int left;
    public int top;
    public int right;
    public int bottom;
    //布局中点的x坐标
    public float midX;

    private FlowLayoutBean() {
    }


    public static class FlowLayoutBuilder{

        private FlowLayoutBean shopFlowBean;

        public int position;
        private int expendPosition;
        private int line;
        private int left;
        private int top;
        private int right;
        private int bottom;
        private float midX;

        public FlowLayoutBuilder setPosition(int position){
            this.position =position;
            return this;
        }

        public FlowLayoutBuilder setExpendPosition(int expendPosition){
            this.expendPosition = expendPosition;
            return this;
        }

        public FlowLayoutBuilder setLine(int line){
            this.line = line;
            return this;
        }

        public FlowLayoutBuilder setLayoutParams(int left,int top,int right,int bottom){
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            // Center of the horizontal span: left 10 and right 50 give 30.0, and the float math
            // keeps the half pixel for odd widths.
            this.midX = left+1.0f*(right - left)/2;
            return this;
        }

        public FlowLayoutBean build(){
            // Each build creates a fresh bean, so one builder can produce several independent
            // beans.
            shopFlowBean = new FlowLayoutBean();
            shopFlowBean.position = this.position;
            shopFlowBean.expendPosition = this.expendPosition;
            shopFlowBean.line = this.line;
            shopFlowBean.left = this.left;
            shopFlowBean.top = this.top;
            shopFlowBean.right = this.right;
            shopFlowBean.bottom = this.bottom;
            shopFlowBean.midX = this.midX;
            return shopFlowBean;
        }
    }
}
