/*
 * Calendar cell holding a display string and two indexes, real and fake, set through the
 * constructor or the setters.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class CalendarDataBean {
    public String number;
    public int reallyIndex;  //实际index
    public int fakeIndex;  //虚假的index

    /**
     * Watch the argument order: fakeIndex comes before reallyIndex, the reverse of the field order
     * above, so swapping them compiles silently.
     */
    public CalendarDataBean(String number, int fakeIndex,int reallyIndex){
        this.number = number;
        this.fakeIndex = fakeIndex;
        this.reallyIndex = reallyIndex;
    }

    public int getFakeIndex() {
        return fakeIndex;
    }

    public String getNumber() {
        return number;
    }

    public int getReallyIndex() {
        return reallyIndex;
    }

    public void setFakeIndex(int fakeIndex) {
        this.fakeIndex = fakeIndex;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReallyIndex(int reallyIndex) {
        this.reallyIndex = reallyIndex;
    }
}
