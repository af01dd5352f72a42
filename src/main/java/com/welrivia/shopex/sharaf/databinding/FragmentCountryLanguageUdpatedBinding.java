/*
 * Declares typed fields for the views of fragment_country_language_udpated: a toolbar view, a
 * language RadioGroup with two RadioButtons, two ListViews and two TypefaceTextView labels. It has
 * no guidelines and no save button. Inflate and bind calls all resolve through ViewDataBinding
 * with this layout's id, while a subclass supplies the views to the constructor, which stores each
 * one once. Calls without a component use DataBindingUtil's default.
 */
package com.welrivia.shopex.sharaf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

public abstract class FragmentCountryLanguageUdpatedBinding extends ViewDataBinding {
  @NonNull
  public final View includeToolbar;

  @NonNull
  public final RadioButton rbArabic;

  @NonNull
  public final RadioButton rbEnglish;

  @NonNull
  public final RadioGroup rgLanguage;

  @NonNull
  public final ListView rvCountries;

  @NonNull
  public final ListView rvLanguage;

  @NonNull
  public final TypefaceTextView tvCountry;

  @NonNull
  public final TypefaceTextView tvLanguage;

  /**
   * The order of the eight view parameters must match the subclass's call. The paired ListView and
   * TypefaceTextView parameters could be swapped without a compile error.
   */
  protected FragmentCountryLanguageUdpatedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View includeToolbar, RadioButton rbArabic, RadioButton rbEnglish,
      RadioGroup rgLanguage, ListView rvCountries, ListView rvLanguage, TypefaceTextView tvCountry,
      TypefaceTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeToolbar = includeToolbar;
    this.rbArabic = rbArabic;
    this.rbEnglish = rbEnglish;
    this.rgLanguage = rgLanguage;
    this.rvCountries = rvCountries;
    this.rvLanguage = rvLanguage;
    this.tvCountry = tvCountry;
    this.tvLanguage = tvLanguage;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; otherwise root only provides
   * layout parameters.
   */
  @NonNull
  public static FragmentCountryLanguageUdpatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Always inflates R.layout.fragment_country_language_udpated, the layout this class's fields
   * describe.
   */
  @NonNull
  @Deprecated
  public static FragmentCountryLanguageUdpatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageUdpatedBinding>inflateInternal(inflater, R.layout.fragment_country_language_udpated, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is unattached and has no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentCountryLanguageUdpatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryLanguageUdpatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageUdpatedBinding>inflateInternal(inflater, R.layout.fragment_country_language_udpated, null, false, component);
  }

  /**
   * Expects the root view of fragment_country_language_udpated, because the result is cast to this
   * class.
   */
  public static FragmentCountryLanguageUdpatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands this layout's id to bind and casts the result; binding a view from another layout can
   * make that cast fail.
   */
  @Deprecated
  public static FragmentCountryLanguageUdpatedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCountryLanguageUdpatedBinding)bind(component, view, R.layout.fragment_country_language_udpated);
  }
}
