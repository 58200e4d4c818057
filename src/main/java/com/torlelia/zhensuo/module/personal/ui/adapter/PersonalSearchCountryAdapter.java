/*
 * Feeds a list of countries to a city selection screen. createViewHolder inflates one country row,
 * and bindViewHolder hands the bean to bindItem, which sets the name, picks the background and
 * attaches the click handler. A click passes the whole CountriesBean to the CountrySelectListener,
 * if one has been set.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;

import unnamed.BaseListAdapter;

/**
 * 城市选择界面国家列表的adapter
 */

public class PersonalSearchCountryAdapter extends BaseListAdapter<CountriesBean> {


    /**
     * Null until setListener is called, and clicks are ignored while it is null.
     */
    private CountrySelectListener listener;

    public interface CountrySelectListener{
        void onCountryClick(CountriesBean countriesBean);
    }

    protected PersonalSearchCountryAdapter() {
        super(null, null);
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewHolder createViewHolder(int position, int viewType, View contentView, ViewGroup parent) {
        return new PersonalSearchCountryItemViewHolder(View.inflate(context, R.layout.user_city_country_item, null));
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final CountriesBean bean, int viewType) {
        bindItem(bean, (PersonalSearchCountryItemViewHolder) holder);
    }

    private void bindItem(final CountriesBean bean, PersonalSearchCountryItemViewHolder holder) {
        holder.userCityItem_tv_countryName.setText(bean.name);
        // A country with is_located true gets the white background; every other country gets the
        // background color, which marks the located country.
        holder.userCityItem_tv_countryName.setBackgroundColor(bean.is_located ? context.getResources().getColor(R.color.white): context.getResources().getColor(R.color.background));
        // A fresh handler captures the bean on each bind, so a recycled row reports the country it
        // currently shows.
        holder.userCityItem_tv_countryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountryClick(bean);
                }
            }
        });
    }



    public class PersonalSearchCountryItemViewHolder extends  ViewHolder {

        @Bind(R.id.userCityItem_tv_countryName)
        public TextView userCityItem_tv_countryName;

        public PersonalSearchCountryItemViewHolder(View view) {
            super(view);
        }

        /**
         * Returns the row view passed to the constructor.
         */
        @Override
        public View getItemView() {
            return this.itemView;
        }
    }

}
