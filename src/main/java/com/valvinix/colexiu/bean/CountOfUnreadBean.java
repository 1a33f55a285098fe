/*
 * Carries one package-visible integer count, which is 0 until setNum is called.
 */
package com.valvinix.colexiu.bean;

public class CountOfUnreadBean {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
