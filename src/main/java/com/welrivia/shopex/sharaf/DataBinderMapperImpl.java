/*
 * Maps six layouts to their generated data binding classes. Each layout resource id is first
 * turned into a local code from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then
 * equal that layout's "layout/<name>_0" string before the matching binding is built. getLayoutId
 * does the reverse lookup from tag string to resource id, convertBrIdToString turns binding ids
 * into names, and collectDependencies names one further mapper.
 */
package com.welrivia.shopex.sharaf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrivia.shopex.sharaf.databinding.FragmentCountryLanguageBindingImpl;
import com.welrivia.shopex.sharaf.databinding.FragmentCountryLanguageHomeBindingImpl;
import com.welrivia.shopex.sharaf.databinding.FragmentCountryLanguageHomeUpdatedBindingImpl;
import com.welrivia.shopex.sharaf.databinding.FragmentCountryLanguageUdpatedBindingImpl;
import com.welrivia.shopex.sharaf.databinding.ItemCountiesBindingImpl;
import com.welrivia.shopex.sharaf.databinding.ItemLanguagesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTCOUNTRYLANGUAGE = 1;

  private static final int LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOME = 2;

  private static final int LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOMEUPDATED = 3;

  private static final int LAYOUT_FRAGMENTCOUNTRYLANGUAGEUDPATED = 4;

  private static final int LAYOUT_ITEMCOUNTIES = 5;

  private static final int LAYOUT_ITEMLANGUAGES = 6;

  /**
   * Keys are R.layout ids and values are the local codes above; every code is greater than 0
   * because SparseIntArray.get returns 0 for a missing key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_language, LAYOUT_FRAGMENTCOUNTRYLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_language_home, LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_language_home_updated, LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOMEUPDATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_language_udpated, LAYOUT_FRAGMENTCOUNTRYLANGUAGEUDPATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_counties, LAYOUT_ITEMCOUNTIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_languages, LAYOUT_ITEMLANGUAGES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout gives 0, skips the switch and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout needs a tag to pick its binding, so a view without one throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: for R.layout.item_counties the code is 5, and only the tag
      // "layout/item_counties_0" yields an ItemCountiesBindingImpl; any other tag throws an
      // IllegalArgumentException naming the layout.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCOUNTRYLANGUAGE: {
          if ("layout/fragment_country_language_0".equals(tag)) {
            return new FragmentCountryLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_language is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOME: {
          if ("layout/fragment_country_language_home_0".equals(tag)) {
            return new FragmentCountryLanguageHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_language_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYLANGUAGEHOMEUPDATED: {
          if ("layout/fragment_country_language_home_updated_0".equals(tag)) {
            return new FragmentCountryLanguageHomeUpdatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_language_home_updated is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYLANGUAGEUDPATED: {
          if ("layout/fragment_country_language_udpated_0".equals(tag)) {
            return new FragmentCountryLanguageUdpatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_language_udpated is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTIES: {
          if ("layout/item_counties_0".equals(tag)) {
            return new ItemCountiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_counties is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANGUAGES: {
          if ("layout/item_languages_0".equals(tag)) {
            return new ItemLanguagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_languages is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only requires a tag on the first view; no binding is built, so every
    // path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, just as a null tag does above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids not in the table, and the table holds only 0, mapped to
    // "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mapper from the data binding base adapters library, so the layouts it knows are
    // looked up as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding id to name table, whose only entry matches BR._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag string to R.layout id table, whose keys are the same tag strings that getDataBinder
   * accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_country_language_0", com.welrivia.shopex.sharaf.R.layout.fragment_country_language);
      sKeys.put("layout/fragment_country_language_home_0", com.welrivia.shopex.sharaf.R.layout.fragment_country_language_home);
      sKeys.put("layout/fragment_country_language_home_updated_0", com.welrivia.shopex.sharaf.R.layout.fragment_country_language_home_updated);
      sKeys.put("layout/fragment_country_language_udpated_0", com.welrivia.shopex.sharaf.R.layout.fragment_country_language_udpated);
      sKeys.put("layout/item_counties_0", com.welrivia.shopex.sharaf.R.layout.item_counties);
      sKeys.put("layout/item_languages_0", com.welrivia.shopex.sharaf.R.layout.item_languages);
    }
  }
}
