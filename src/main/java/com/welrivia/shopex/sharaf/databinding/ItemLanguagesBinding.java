/*
 * Exposes the three views of the language list item and the ways to obtain a binding for it. Every
 * inflate overload ends in inflateInternal with R.layout.item_languages, and the shorter ones pass
 * DataBindingUtil's default component. The bind overloads attach to a view already inflated from
 * that layout. Views reach the fields through the protected constructor, which the concrete
 * subclass calls.
 */
package com.welrivia.shopex.sharaf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

public abstract class ItemLanguagesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLanguage;

  @NonNull
  public final ImageView rbLanguage;

  @NonNull
  public final TypefaceTextView tvLanguage;

  /**
   * Keeps the views as given. The fields are final and annotated non-null, so the subclass must
   * pass every view found in the layout.
   */
  protected ItemLanguagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLanguage, ImageView rbLanguage, TypefaceTextView tvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLanguage = clLanguage;
    this.rbLanguage = rbLanguage;
    this.tvLanguage = tvLanguage;
  }

  @NonNull
  public static ItemLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With root null it is returned unattached.
    return ViewDataBinding.<ItemLanguagesBinding>inflateInternal(inflater, R.layout.item_languages, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLanguagesBinding>inflateInternal(inflater, R.layout.item_languages, null, false, component);
  }

  public static ItemLanguagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLanguagesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_languages.
    return (ItemLanguagesBinding)bind(component, view, R.layout.item_languages);
  }
}
