/*
 * Gives typed access to the views of the fragment_country_language layout, either by inflating it
 * fresh or by binding a view that is already inflated. Every inflate and bind path ends in
 * ViewDataBinding with this layout's resource id. A concrete subclass fills the public final
 * fields once, in its constructor. The short overloads pass DataBindingUtil's default component to
 * the deprecated overloads that take a component.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

public abstract class FragmentCountryLanguageBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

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
   * Subclasses pass in the views they found in the layout. The fields are final, so each reference
   * is fixed for the life of the binding and is not refreshed if the hierarchy later changes.
   */
  protected FragmentCountryLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineEnd, Guideline guidelineStart, View includeToolbar, RadioButton rbArabic,
      RadioButton rbEnglish, RadioGroup rgLanguage, ListView rvCountries, ListView rvLanguage,
      TypefaceTextView tvCountry, TypefaceTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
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
   * Uses the default component. When attachToRoot is true, the inflated layout is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentCountryLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageBinding>inflateInternal(inflater, R.layout.fragment_country_language, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root view is left unattached and gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static FragmentCountryLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCountryLanguageBinding>inflateInternal(inflater, R.layout.fragment_country_language, null, false, component);
  }

  /**
   * The view is expected to be the root inflated from fragment_country_language, because the
   * overload below casts the result to this class.
   */
  public static FragmentCountryLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout's id to bind, so the binding it returns is for this layout before the cast.
   */
  @Deprecated
  public static FragmentCountryLanguageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCountryLanguageBinding)bind(component, view, R.layout.fragment_country_language);
  }
}
