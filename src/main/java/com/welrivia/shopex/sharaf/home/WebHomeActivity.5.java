package com.welrivia.shopex.sharaf.home;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.home.drawerv2.drawer_fragment;
import com.welrivia.shopex.sharaf.home.drawerv2.drawer_submenu_fragment;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

public class WebHomeActivity extends BaseActivity
		implements onClickInterface,
		RevealBackgroundView.OnStateChangeListener,
		UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback
{
	List<NLevelItem> list;
	SharafWebView mWebView;
	private DrawerLayout mDrawerLayout;
	private SwipeRefreshLayout swipeDrawerContainer;

	RevealBackgroundView vRevealBackground;

	ProgressBar loading_drawer_progress;
	TextView retry_txt_drawer;
	ConstraintLayout sub_header_layout;
	TypefaceTextView sub_header_title;
	ConstraintLayout sub_login_header_layout;
	LinearLayout footer_layout_v2;

	String[] barcodeArr;
 public void openBarcode(int act)
	 {
		 if (barcodeArr != null)
		 {
			 try
			 {
				 String data = barcodeArr[act];
				if(URLUtil.isValidUrl(data)){
					Common.getInstance().showLog("is valid url");
				}
				if (Common.getInstance().checkURL(data))
				{
					if(!data.startsWith("https://") && !data.startsWith("http://") && !data.startsWith("http://")){
						data = "http://" + data;
					}

					Uri u = Uri.parse(data);
					String host = u.getHost();

					String sku = "";

					Set<String> args = u.getQueryParameterNames();
					Iterator it = args.iterator();

					while (it.hasNext())
					{
						String qk = (String) it.next();
						if (qk.trim().equalsIgnoreCase("sku"))
						{
							sku = u.getQueryParameter(qk);
							break;
						}
					}

					Common.getInstance().showLogError("=== Web scanner ==");
					Common.getInstance().showLogError("host: " + host);
					Common.getInstance().showLogError("sku: " + sku);
					Common.getInstance().showLogError("URL: " + data);

					if (sku == null || sku.equals(""))
					{
						if(data.contains("m.shop.example")){
							parseScannerWeb(data);
						}else {
							LoadPageNewWindow(data, false);
						}

					}
					else
					{
						LoadSearchWindow(Common.getInstance().getBaseCountryUrl() + "?q=" + sku + "&post_type=product", sku);
					}
				}
				else
				{
					LoadSearchWindow(Common.getInstance().getBaseCountryUrl() + "?q=" + data + "&post_type=product", data);
				}
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
			 }
		 }
	 }

	@Override
	public void onStateChange(int state)
	{
		if (2 == state)
		{
			mWebView.setVisibility(View.VISIBLE);
			vRevealBackground.setVisibility(View.INVISIBLE);
		}
		else
		{
			mWebView.setVisibility(View.INVISIBLE);
			vRevealBackground.setVisibility(View.VISIBLE);
		}
	}

	public void showRootDrawerList(){
		try
		{
			drawer_fragment drawer_Fragment = new drawer_fragment();
			drawer_Fragment.setInterface(this);
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.catalog_container, drawer_Fragment);
			ft.addToBackStack(null);
			ft.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showSubMenuList(int pos, MenuItemCatalogV2 menuItem_Catalog)
	{
		Bundle bundle = new Bundle();
		bundle.putString(getResources().getString(R.string.Analytics_title_key), menuItem_Catalog.getTitle());
		String menu_type = menuItem_Catalog.getMenuType();
		String nav_tree = "";

		if (menu_type.equals("") && (menuItem_Catalog.getChildren().size()>0 || (menuItem_Catalog.getAdditional_menu()!=null && menuItem_Catalog.getAdditional_menu().getChildren().size()>0) ))
		{
			drawer_submenu_fragment drawer_Fragment = new drawer_submenu_fragment();
			drawer_Fragment.setInterface(this);
			nav_tree = menuItem_Catalog.getNav_tree();
			if (!nav_tree.equals(""))
			{
				nav_tree = nav_tree + "|" + menuItem_Catalog.getTitle();
			}
			else
			{
				nav_tree = menuItem_Catalog.getTitle();
			}
			menuItem_Catalog.setNav_tree(nav_tree);
			Bundle args = new Bundle();
			args.putInt("pid", pos);
			args.putString("nav_tree", nav_tree);
			args.putParcelable("menuitem", menuItem_Catalog);
			drawer_Fragment.setArguments(args);

			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.catalog_container, drawer_Fragment);
			ft.addToBackStack(null);
			ft.commit();

        sub_header_title.setText(menuItem_Catalog.getTitle());
        sub_header_layout.setVisibility(View.VISIBLE);
        sub_login_header_layout.setVisibility(View.GONE);
        footer_layout_v2.setVisibility(View.GONE);

			bundle.putString(getResources().getString(R.string.Analytics_action_key),"openSubMenus");

			AnalyticsHelper.INSTANCE.logNavHeaderEvent(menuItem_Catalog.getTitle(), menuItem_Catalog.getNav_tree());
			AnalyticsHelper.INSTANCE.logNativeScreenEvent(this.getClass().getSimpleName(),"side menu: clicked "+menuItem_Catalog.getTitle());

		}
		else
		{
			if((menuItem_Catalog.getUrl()!=null && !menuItem_Catalog.getUrl().trim().equals("")) && !menuItem_Catalog.getUrl().trim().equals("#")){
				try
				{
					String baseurl = Common.getInstance().getBaseCountryUrl();
					String url = menuItem_Catalog.getUrl();

					Uri uri = Uri.parse(url);
					Uri uribase = Uri.parse(baseurl);

					Common.getInstance().showLogError("==== isStoreUrl ===");
					Common.getInstance().showLogError("uri.getHost(): "+uri.getHost());
					Common.getInstance().showLogError("uriBase.getHost(): "+uribase.getHost());

					// relative menu links are resolved against the country base url
					if(uri.getHost()==null){
						url = Common.buildCleanUrl(baseurl,menuItem_Catalog.getUrl());
					}


					LoadPageNewWindow(url,false);

					bundle.putString(getResources().getString(R.string.Analytics_action_key),"openLink");
					bundle.putString(getResources().getString(R.string.Analytics_link_key),url);
					nav_tree = menuItem_Catalog.getNav_tree();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (mDrawerLayout.isDrawerOpen(Gravity.START))
			{
				mDrawerLayout.closeDrawer(Gravity.START);
			}
		}

		AnalyticsHelper.INSTANCE.logNavHeaderEvent(menuItem_Catalog.getTitle(), nav_tree);
	}

	//V2 api call
	public void downloadDrawerDataV2()
	{
		String app_version = Common.getInstance().getAppVersionFromConfig();
		ConfigItem configItem = Common.getInstance().getCountryItem();

		try
		{
			AndroidNetworking.cancel("fetch_drawer_data");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.build();

		if (app_version.equals("v2"))
		{
			getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					Common.getInstance().showLog("Fragment Back Stack: "+getSupportFragmentManager().getBackStackEntryCount());
					if(getSupportFragmentManager().getBackStackEntryCount()==1){
						sub_header_layout.setVisibility(View.GONE);
						sub_login_header_layout.setVisibility(View.VISIBLE);
						footer_layout_v2.setVisibility(View.VISIBLE);
					}else{
						footer_layout_v2.setVisibility(View.GONE);
					}
				}
			});

			if(sub_header_layout!=null)
				sub_header_layout.setVisibility(View.GONE);
			if(sub_login_header_layout!=null)
				sub_login_header_layout.setVisibility(View.VISIBLE);
			if(footer_layout_v2!=null)
				footer_layout_v2.setVisibility(View.VISIBLE);

			showRootDrawerList();
		}
		else
		{
			if (list == null || list.size() == 0)
			{
				loading_drawer_progress.setVisibility(View.VISIBLE);
			}
			retry_txt_drawer.setVisibility(View.GONE);

			String url = Common.getInstance().getBaseCountryUrl() + "wp-json/wp-api-menus/v2/menu-slug/mobile-menu";

			Common.getInstance().showLog("=== Drawer url : "+url);

			ANRequest anRequest;
			if (configItem != null)
			{
				Common.getInstance().showLog("== got auth config== ");
				Common.getInstance().showLog("Credentials.basic: " + Credentials.basic("nginx", "PASSWORD_PLACEHOLDER"));
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.addHeaders("Authorization", Credentials.basic(configItem.getAuthUsername(), configItem.getAuthPassword()))
						.setPriority(Priority.LOW)
						.build();
			}
			else
			{
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.setPriority(Priority.LOW)
						.build();
			}

			anRequest.setAnalyticsListener(new AnalyticsListener()
			{
				@Override
				public void onReceived(long timeTakenInMillis, long bytesSent,
									   long bytesReceived, boolean isFromCache)
				{
					Common.getInstance().showLogError(" timeTakenInMillis : " + timeTakenInMillis);
					Common.getInstance().showLogError(" bytesSent : " + bytesSent);
					Common.getInstance().showLogError(" bytesReceived : " + bytesReceived);
					Common.getInstance().showLogError(" isFromCache : " + isFromCache);
				}
			})
					.getAsString(new StringRequestListener()
					{
						@Override
						public void onResponse(String response)
						{
							try
							{
								Common.getInstance().showLog("response : " + response);
								populateDrawer(response);
								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(ANError anError)
						{
							if (anError.getErrorCode() != 0)
							{
								anError.printStackTrace();
								Common.getInstance().showLogError("onError errorCode : " + anError.getErrorCode());
								Common.getInstance().showLogError("onError errorBody : " + anError.getErrorBody());
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());

								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);

							}
							else
							{
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());
							}
						}
					});
		}
	}

	//v1 api call
	public void downloadDrawerData()
	{
		{
			if (list == null || list.size() == 0)
			{
				loading_drawer_progress.setVisibility(View.VISIBLE);
			}
			retry_txt_drawer.setVisibility(View.GONE);


			String url = Common.getInstance().getBaseCountryUrl() + "wp-json/wp-api-menus/v2/menu-slug/mobile-menu";
			try
			{
				AndroidNetworking.cancel("fetch_drawer_data");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Common.getInstance().showLog("=== Drawer url : "+url);

			HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.build();


			ConfigItem configItem = Common.getInstance().getCountryItem();

			ANRequest anRequest;
			if (configItem != null)
			{
				Common.getInstance().showLog("== got auth config== ");
				Common.getInstance().showLog("Credentials.basic: " + Credentials.basic("nginx", "PASSWORD_PLACEHOLDER"));
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.addHeaders("Authorization", Credentials.basic(configItem.getAuthUsername(), configItem.getAuthPassword()))
						.setPriority(Priority.LOW)
						.build();
			}
			else
			{
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.setPriority(Priority.LOW)
						.build();
			}

			anRequest.setAnalyticsListener(new AnalyticsListener()
			{
				@Override
				public void onReceived(long timeTakenInMillis, long bytesSent,
									   long bytesReceived, boolean isFromCache)
				{
					Common.getInstance().showLogError(" timeTakenInMillis : " + timeTakenInMillis);
					Common.getInstance().showLogError(" bytesSent : " + bytesSent);
					Common.getInstance().showLogError(" bytesReceived : " + bytesReceived);
					Common.getInstance().showLogError(" isFromCache : " + isFromCache);
				}
			})
					.getAsString(new StringRequestListener()
					{
						@Override
						public void onResponse(String response)
						{
							try
							{
								Common.getInstance().showLog("response : " + response);
								populateDrawer(response);
								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(ANError anError)
						{
							if (anError.getErrorCode() != 0)
							{
								anError.printStackTrace();
								Common.getInstance().showLogError("onError errorCode : " + anError.getErrorCode());
								Common.getInstance().showLogError("onError errorBody : " + anError.getErrorBody());
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());

								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);

							}
							else
							{
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());
							}
						}
					});
		}
	}
}
