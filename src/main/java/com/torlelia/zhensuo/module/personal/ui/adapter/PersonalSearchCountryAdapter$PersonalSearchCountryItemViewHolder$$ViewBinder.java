/*
 * Looks up the country-name TextView in a country row by resource id, requires it to exist and be
 * a TextView, and stores it on the holder; unbind sets the field back to null.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class PersonalSearchCountryAdapter$PersonalSearchCountryItemViewHolder$$ViewBinder<T extends PersonalSearchCountryAdapter.PersonalSearchCountryItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T holder, Object source) {
      holder.userCityItem_tv_countryName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.userCityItem_tv_countryName, "field 'userCityItem_tv_countryName'"), R.id.userCityItem_tv_countryName, "field 'userCityItem_tv_countryName'");
   }

   @Override
   public void unbind(T holder) {
      holder.userCityItem_tv_countryName = null;
   }
}
