/*
 * Provides typed fields for the views of fragment_country_language_home_updated. This layout has a
 * save button, a LinearLayout toolbar, radio buttons, two list views and two text labels, and no
 * guidelines. Callers inflate the layout or bind an existing view, and each path hands this
 * layout's id to ViewDataBinding. The concrete subclass sets every final field exactly once.
 * Overloads that omit the component use DataBindingUtil's default.
 */
package com.welrivia.shopex.sharaf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceButton;

public abstract class FragmentCountryLanguageHomeUpdatedBinding extends ViewDataBinding {
  @NonNull
  public final TypefaceButton clHbSave;

  @NonNull
  public final LinearLayout includeToolbar;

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
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvLanguage;

  /**
   * Parameters arrive in the order the subclass supplies them. The two ListView and two
   * AppCompatTextView parameters share types, so a swapped order would still compile while
   * pointing fields at the wrong views.
   */
  protected FragmentCountryLanguageHomeUpdatedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TypefaceButton clHbSave, LinearLayout includeToolbar,
      RadioButton rbArabic, RadioButton rbEnglish, RadioGroup rgLanguage, ListView rvCountries,
      ListView rvLanguage, AppCompatTextView tvCountry, AppCompatTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHbSave = clHbSave;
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
   * Forwards with the default component. attachToRoot decides whether the new layout joins root or
   * only takes its layout parameters.
   */
  @NonNull
  public static FragmentCountryLanguageHomeUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_country_language_home_updated, so the value returned is this binding type
   * for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentCountryLanguageHomeUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageHomeUpdatedBinding>inflateInternal(inflater, R.layout.fragment_country_language_home_updated, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the new root is left detached and gets no parent layout parameters.
   */
  @NonNull
  public static FragmentCountryLanguageHomeUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryLanguageHomeUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageHomeUpdatedBinding>inflateInternal(inflater, R.layout.fragment_country_language_home_updated, null, false, component);
  }

  /**
   * The view is expected to be the root of fragment_country_language_home_updated, because the
   * overload below casts the result.
   */
  public static FragmentCountryLanguageHomeUpdatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout's id to bind and casts the result; a view from another layout can fail that
   * cast.
   */
  @Deprecated
  public static FragmentCountryLanguageHomeUpdatedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCountryLanguageHomeUpdatedBinding)bind(component, view, R.layout.fragment_country_language_home_updated);
  }
}
