/*
 * Exposes typed references to the views of fragment_country_language_home, including a save button
 * and a LinearLayout toolbar container. It can inflate the layout or attach to an existing
 * hierarchy. All paths go through ViewDataBinding with this layout's id, and the result is a
 * subclass whose constructor sets each final field once. The overloads without a component fall
 * back to DataBindingUtil's default component.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceButton;

public abstract class FragmentCountryLanguageHomeBinding extends ViewDataBinding {
  @NonNull
  public final TypefaceButton clHbSave;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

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
   * The parameter order must match the subclass's call exactly. Two Guideline and two ListView
   * parameters share a type, so swapping them would compile but bind the wrong views.
   */
  protected FragmentCountryLanguageHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TypefaceButton clHbSave, Guideline guidelineEnd,
      Guideline guidelineStart, LinearLayout includeToolbar, RadioButton rbArabic,
      RadioButton rbEnglish, RadioGroup rgLanguage, ListView rvCountries, ListView rvLanguage,
      AppCompatTextView tvCountry, AppCompatTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHbSave = clHbSave;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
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
   * Uses the default component. With attachToRoot true, the new layout is added to root; with
   * false, root only shapes its layout parameters.
   */
  @NonNull
  public static FragmentCountryLanguageHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_country_language_home specifically. Using this overload with
   * another layout's binding class would return the wrong type.
   */
  @NonNull
  @Deprecated
  public static FragmentCountryLanguageHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageHomeBinding>inflateInternal(inflater, R.layout.fragment_country_language_home, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the new root is neither attached nor given layout parameters by
   * a parent.
   */
  @NonNull
  public static FragmentCountryLanguageHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Sends a null parent and false for attachment, which matches the single-argument inflate above.
   */
  @NonNull
  @Deprecated
  public static FragmentCountryLanguageHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageHomeBinding>inflateInternal(inflater, R.layout.fragment_country_language_home, null, false, component);
  }

  /**
   * The view should be the root of a fragment_country_language_home hierarchy, because the result
   * is cast to this class.
   */
  public static FragmentCountryLanguageHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever ViewDataBinding.bind returns for this layout id; a view from a different layout
   * can make this cast fail.
   */
  @Deprecated
  public static FragmentCountryLanguageHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCountryLanguageHomeBinding)bind(component, view, R.layout.fragment_country_language_home);
  }
}
