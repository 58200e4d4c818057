package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.PersonalModuleBean;

import java.util.List;

/**
 * The entries of the personal page that do not fit its grid, as a list of rows. A row shows and
 * opens its entry as a grid cell does.
 */
public class PersonalMoreFunctionAdapter extends PersonalModulesAdapter {

    public PersonalMoreFunctionAdapter(@NonNull Context context, List<PersonalModuleBean> dataList) {
        super(context, dataList);
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalModulesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_personal_more_function, parent, false));
    }
}
