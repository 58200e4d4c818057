/*
 * Serializable holder of a success flag and a message. The fixed serialVersionUID ties the
 * serialized form to this value.
 */
package com.torlelia.zhensuo.module.personal.bean;

import java.io.Serializable;

public class SendverifierBean implements Serializable {
    private static final long serialVersionUID = -3371844073654691888L;

    public boolean success;
    public String msg;
}
