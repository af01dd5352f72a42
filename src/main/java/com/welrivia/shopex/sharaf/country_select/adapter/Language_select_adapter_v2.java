/*
 * Feeds the language picker from the remote config value "LanguageConfig", keeping visible entries
 * that have a non-empty name. Which row shows a checked radio follows a fixed order. A non-empty
 * default_lang_code_country comes first, then a non-empty selectedLanguageCode, and last the
 * stored app locale. The two setters work together, so that after any sequence of setter calls at
 * most one of the first two codes is non-empty.
 */
package com.welrivia.shopex.sharaf.country_select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bluelinelabs.logansquare.LoganSquare;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.country_select.adapter.holders.LanguageSelectViewHolderV2;
import com.welrivia.shopex.sharaf.model.LanguageConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Language_select_adapter_v2 extends ArrayAdapter<LanguageConfig> {

    Context context;
    Picasso imgLoader;
    private int lastPosition = -1;
    /**
     * A default tied to the chosen country. Empty means no such default applies.
     */
    private String default_lang_code_country = "";
    String selectedLanguageCode = "";
    private List<LanguageConfig> itemList = new ArrayList<>();

    /**
     * Turns null into an empty string so callers can call equals on the result.
     */
    public String getDefault_lang_code_country() {
        if (default_lang_code_country == null) {
            default_lang_code_country = "";
        }
        return default_lang_code_country;
    }

    /**
     * The new default is accepted only while no language has been selected. Once the user has
     * picked a language, a later country default cannot override that pick.
     */
    public void setDefault_lang_code_country(String default_lang_code_country) {
        if(getSelectedLanguageCode().equals("")){
            this.default_lang_code_country = default_lang_code_country;
        }
    }

    public String getSelectedLanguageCode() {
        if (selectedLanguageCode == null) {
            selectedLanguageCode = "";
        }
        return selectedLanguageCode;
    }

    /**
     * The default is cleared before the new code is stored. setDefault_lang_code_country ignores
     * changes once a selection exists, so the clearing has to happen while the selection is still
     * the old value. Trace: default "x" and selected "", then selecting "y" first sets default to
     * "" and then sets selected to "y".
     */
    public void setSelectedLanguageCode(String selectedLanguageCode) {
        if(!getDefault_lang_code_country().equals("")){
            setDefault_lang_code_country("");
        }
        this.selectedLanguageCode = selectedLanguageCode;
    }

    /**
     * The rows come from itemList, which initList fills from remote config, not from dataList.
     */
    public Language_select_adapter_v2(Context context, int resource, List<LanguageConfig> dataList) {
        super(context, resource, dataList);
        // load the visible languages from remote config
        initList();
        imgLoader = Picasso.get();


    }

    /**
     * Each call appends to itemList without clearing it. If parsing fails, the outer catch leaves
     * the list unchanged.
     */
    public void initList() {
        try {
            String languageString = Common.getInstance().getmFirebaseRemoteConfig().getString("LanguageConfig");
            Common.getInstance().showLog("language Config: " + languageString);
            List<LanguageConfig> languageConfigList = LoganSquare.parseList(languageString, LanguageConfig.class);
            int length = languageConfigList.size();
            for (int i = 0; i < length; i++) {
                LanguageConfig langConfig;
                try {
                    langConfig = languageConfigList.get(i);
                    // check the configuration visibility
                    if (!langConfig.isVisibility()
                            || langConfig.getName().equals("")) {
                        continue;
                    }
                    itemList.add(langConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<LanguageConfig> getItemList() {
        return itemList;
    }

    @Override
    public int getCount() {
        if(itemList!=null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        LanguageSelectViewHolderV2 holder;

        // A new row gets a holder stored as its tag, and a recycled row gets its holder back from
        // that tag.
        if (convertView == null) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languages, null);

            holder = new LanguageSelectViewHolderV2(view);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (LanguageSelectViewHolderV2) view.getTag();
        }

        lastPosition = position;

        LanguageConfig langConfig = itemList.get(position);
        holder.tv_language.setText(langConfig.getName());
        // Worked order: with default "a", the row with code "a" is checked whatever the selection
        // is. With default "" and selected "b", the row "b" is checked. With both empty, the row
        // matching the stored app locale is checked. Each branch also sets unchecked on the other
        // rows, so recycled views are reset.
        if (!getDefault_lang_code_country().equals("")) {
            if (langConfig.getCode().equals(getDefault_lang_code_country())) {
                holder.rb_language.setImageResource(R.drawable.ic_rb_checked);
            } else {
                holder.rb_language.setImageResource(R.drawable.ic_rb_unchecked);
            }
        } else {
            if (!getSelectedLanguageCode().equals("")) {
                if (langConfig.getCode().equals(getSelectedLanguageCode())) {
                    holder.rb_language.setImageResource(R.drawable.ic_rb_checked);
                } else {
                    holder.rb_language.setImageResource(R.drawable.ic_rb_unchecked);
                }
            } else {
                if (langConfig.getCode().equals(Common.getInstance().getPrefAppLocale())) {
                    holder.rb_language.setImageResource(R.drawable.ic_rb_checked);
                } else {
                    holder.rb_language.setImageResource(R.drawable.ic_rb_unchecked);
                }
            }
        }

        return view;
    }

    public void downloadUrl(String imagePath) {
    }

}
