/*
 * Exposes the four views of the country list item and offers the ways to create or attach a
 * binding for that item layout. Every inflate overload ends in inflateInternal with
 * R.layout.item_counties, and the shorter ones fill in DataBindingUtil's default component. The
 * bind overloads wrap a view that is already inflated. The concrete subclass supplies the view
 * instances through the protected constructor.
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

public abstract class ItemCountiesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCounty;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView rbCountry;

  @NonNull
  public final TypefaceTextView tvCounty;

  /**
   * Stores the views in the order received. ivCountry and rbCountry are both ImageView, so passing
   * them swapped still compiles but binds the wrong views.
   */
  protected ItemCountiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCounty, ImageView ivCountry, ImageView rbCountry,
      TypefaceTextView tvCounty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCounty = clCounty;
    this.ivCountry = ivCountry;
    this.rbCountry = rbCountry;
    this.tvCounty = tvCounty;
  }

  @NonNull
  public static ItemCountiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCountiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCountiesBinding>inflateInternal(inflater, R.layout.item_counties, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCountiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not taken
    // from any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCountiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCountiesBinding>inflateInternal(inflater, R.layout.item_counties, null, false, component);
  }

  public static ItemCountiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCountiesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_counties, because bind looks up the binding
    // registered for that layout id.
    return (ItemCountiesBinding)bind(component, view, R.layout.item_counties);
  }
}
