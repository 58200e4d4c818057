package com.torlelia.zhensuo.module.userhome.contract;

/** A picture or video of a user's album, shown full screen with vote and favour buttons. */
public interface UserMediaViewContract$View {
}
