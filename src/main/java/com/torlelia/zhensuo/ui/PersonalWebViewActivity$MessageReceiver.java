package com.torlelia.zhensuo.ui;
