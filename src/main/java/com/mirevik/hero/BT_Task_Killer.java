/*
 * Lists running processes and lets the user end the ones they tick. On API 23 (M) and up, onCreate
 * starts an AndroidAppProcessLoader. Its result arrives in onComplete and is shown read-only by
 * App_List_Adapter1, where tapping a row opens the system app-details screen. Below M,
 * Task_get_all_running_apps_Main turns each RunningAppProcessInfo into an Installed_App_Data row
 * in insatl_app_list, and App_List_Adapter shows the rows with tick boxes. The kill button ends
 * every ticked package and then rebuilds the list with Task_get_all_running_apps, which also
 * totals cache bytes for a toast. Both collectors share pm, insatl_app_list, codeSize and
 * cacheSize with the activity.
 */
package com.mirevik.hero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appsflyer.AppsFlyerLib;
import com.mirevik.hero.Utilities.Utils;
import com.mirevik.hero.data.ConstantData;
import com.mirevik.hero.data.Installed_App_Data;
import com.mirevik.hero.runningtask.AndroidAppProcess;
import com.mirevik.hero.runningtask.AndroidAppProcessLoader;
import com.mirevik.hero.runningtask.Stat;
import com.mirevik.hero.runningtask.Statm;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class BT_Task_Killer extends Activity implements AndroidAppProcessLoader.Listener{
	private PackageManager pm;
	/**
	 * Rows for the list used below M. Each collector's doInBackground points this field at a fresh
	 * list, and its onPostExecute hands that same object to a new App_List_Adapter. The select-all
	 * and kill handlers walk this field.
	 */
	private ArrayList<Installed_App_Data> insatl_app_list;
	private App_List_Adapter app_adapter;
	private App_List_Adapter1 app_adapter1;
	/**
	 * Progress dialog owned by Task_get_all_running_apps; it is created in that task's
	 * onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog pDialog_get_all_running;
	private Task_get_all_running_apps task_get_all_running_apps;
	/**
	 * Set only on the pre-M path. On M and up it stays null, so onBackPressed and onDestroy skip
	 * the dismiss-and-cancel step for it.
	 */
	private Task_get_all_running_apps_Main task_get_all_running_apps_main;
	private ProgressDialog pDialog_get_all_running_apps_main;
	private Handler handler;
    public TimerTask timerTask;
	public static Timer timer;
	/**
	 * codeSize is scratch space reused by every stats callback. cacheSize is a running total that
	 * only Task_get_all_running_apps adds to, and the kill handler resets it to 0 before each
	 * pass.
	 */
	private long codeSize=0, cacheSize=0;
	/**
	 * Divisors for size labels, using integer division. For example, 3,500,000 bytes is more than
	 * 1,048,576, so 3,500,000/1,048,576 gives "3 MB". 600,000 bytes gives 600,000/1024 = "585 KB".
	 */
	private long kbData=1024, mbData=1024*1024;
	/**
	 * Formats package update or install times for the pre-M rows as day/month/year plus hour and
	 * minute, in the default locale.
	 */
	private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy hh:mm");
	private ActivityManager activityManager;
	private ListView lstdata;
	private LinearLayout llBattery,llCharge,llMode,llbatttery_Details,llTask_Killer;
	private ImageView imgbtnBattery,imgbtnCharge,imgbtnMode,imgbtnbatttery_Details,imgbtnTask_Killer;
	private TextView txtTask_Killer;
	Context context;
	boolean rot_boolean = true;
	private ImageView imgselectAll;
	private TextView txtrunning;
	private TextView txtKill_Selected;
	private TextView txtSelect_All;
	/**
	 * Tracks the select-all icon; true means every row is ticked. It is reset to true whenever a
	 * collector posts a non-empty list, because each collected row starts with flag_kill set.
	 */
	private boolean selectAll=true;
	public String TAG="BatteryApp";
	Utils utils;


	String appKey="YOUR_APPODEAL_APP_KEY";
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer);

		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		Appodeal.initialize(this, appKey, 256);
		AppsFlyerLib.getInstance().reportTrackSession(this);
		AppsFlyerLib.getInstance().sendDeepLinkData(this);


		// A "purchased" value of 1 hides the banner and skips the interstitial. Any other value,
		// including the default 0 when the key is absent, shows ads.
		SharedPreferences settings = getSharedPreferences("Battery", 0);
		Utils.Logutils(TAG,"coming");

		int purchased = settings.getInt("purchased",0);
		Log.d("purchased : ",""+purchased);

		utils=new Utils(BT_Task_Killer.this);

		if (purchased == 1) {
			Log.i("purchased", "true");
			Appodeal.hide(this, R.id.appodealBannerView);
		}
		else
		{
			Log.i("purchased","false");
			utils.onBanner();
		}

		// ad_count is a static counter on MainActivity shared by screens. The interstitial shows
		// only on the visit that makes it exactly 2, so visit 3 and later do not show it unless
		// the counter is reset elsewhere.
		MainActivity.ad_count++;
		if(MainActivity.ad_count==2 && purchased!=1) {
			utils.onInterstitial();
		}

		
		// Both fields must be set before either collector starts, because each doInBackground
		// reads activityManager and pm.
		activityManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pm=getPackageManager();

		// Starts empty, so select-all and kill do nothing until a collector fills a list.
		insatl_app_list=new ArrayList<Installed_App_Data>();

		lstdata=(ListView)findViewById(R.id.lstdata);
		imgselectAll=(ImageView)findViewById(R.id.imgselectAll);
		txtrunning=(TextView)findViewById(R.id.txtrunning);
		txtKill_Selected=(TextView)findViewById(R.id.txtKill_Selected);
		txtSelect_All=(TextView)findViewById(R.id.txtSelect_All);

		//getting category layout
		imgbtnBattery=(ImageView)findViewById(R.id.imgbtnBattery);
		imgbtnCharge=(ImageView)findViewById(R.id.imgbtnCharge);
		imgbtnMode=(ImageView)findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details=(ImageView)findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer=(ImageView)findViewById(R.id.imgbtnTask_Killer);
		txtTask_Killer=(TextView)findViewById(R.id.txtTask_Killer);

		llBattery=(LinearLayout)findViewById(R.id.llBattery);
		llCharge=(LinearLayout)findViewById(R.id.llCharge);
		llMode=(LinearLayout)findViewById(R.id.llMode);
		llbatttery_Details=(LinearLayout)findViewById(R.id.llbatttery_Details);
		llTask_Killer=(LinearLayout)findViewById(R.id.llTask_Killer);

		//changing drwable and test color
		imgbtnTask_Killer.setImageResource(R.drawable.task_killer);
		txtTask_Killer.setTextColor(ContextCompat.getColor(this,R.color.textwhitecolor));



		//initializing listner
		llBattery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_charge= new Intent(BT_Task_Killer.this,MainActivity.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_charge= new Intent(BT_Task_Killer.this,BT_Details.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_charge= new Intent(BT_Task_Killer.this,BT_Charge.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_charge= new Intent(BT_Task_Killer.this,BT_Mode_Setting_List.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		//select all list
		imgselectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectAll) {
					selectAll=false;
					imgselectAll.setImageResource(R.drawable.tick_off);
					for (int i=0; i<insatl_app_list.size(); i++) {
						insatl_app_list.get(i).setFlag_kill(false);
					}
				} else {
					selectAll=true;
					for (int i=0; i<insatl_app_list.size(); i++) {
						insatl_app_list.get(i).setFlag_kill(true);
					}
					imgselectAll.setImageResource(R.drawable.tick_on);
				}
				// app_adapter is built only when a collector posts a non-empty list, so this size
				// check keeps notifyDataSetChanged off a null adapter. This matters on M and up,
				// where the list stays empty.
				if (insatl_app_list.size()!=0) {
					app_adapter.notifyDataSetChanged();
				}
			}
		});
		// Selected task are killed
		txtKill_Selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For each ticked row except the one whose process name matches the literal, the
				// package name (the text before any ':') is passed to both ActivityManager calls.
				// Each row's exceptions are caught, so one failure does not stop the rest.
				for(int i=0; i<insatl_app_list.size(); i++){

					String str_processName=insatl_app_list.get(i).getProcessName();
					boolean flag_kill_data=insatl_app_list.get(i).isFlag_kill();
					if (flag_kill_data) {
						if (!str_processName.equals("com.pocketmob.turbobattery")) {

							String str_packageName=insatl_app_list.get(i).getPackageName();
							try {
								activityManager.killBackgroundProcesses(str_packageName);
								activityManager.restartPackage(str_packageName);

							} catch (Exception e) {
							}

						}
					}
				}
				// cacheSize is zeroed so the toast reports only this pass. A new task object is
				// needed because an AsyncTask instance can execute only once.
				pm = getPackageManager();
				cacheSize=0;
				task_get_all_running_apps=new Task_get_all_running_apps();
				task_get_all_running_apps.execute("Task_get_all_running_apps");
			}
		});

		// On M and up, processes come from AndroidAppProcessLoader, which reports back to this
		// activity through onComplete. It runs on THREAD_POOL_EXECUTOR instead of AsyncTask's
		// default serial executor.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			// This local variable hides the field of the same name, so the field is left null on
			// this path.
			AndroidAppProcessLoader task_get_all_running_apps_main=new AndroidAppProcessLoader(BT_Task_Killer.this, BT_Task_Killer.this);
			task_get_all_running_apps_main.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			task_get_all_running_apps_main =new Task_get_all_running_apps_Main();
			task_get_all_running_apps_main.execute("Task_get_all_running_apps_Main");
		}
	}



	/**
	 * Called with the loader's result. A new adapter replaces any earlier one; the processes that
	 * its rows would drop (this app's and those that are not apps) are left out first, so the list
	 * does not shrink while it is laid out.
	 */
	@Override
	public void onComplete(List<AndroidAppProcess> processes) {
		Log.i("calloncomplete","calloncompletecalloncomplete");
		// Removing through the iterator avoids a ConcurrentModificationException while the list is
		// being walked.
		for (Iterator<AndroidAppProcess> it = processes.iterator(); it.hasNext();) {
			String packageName = it.next().getPackageName();
			if (packageName.contains("com.mirevik.boris") || packageName.startsWith("/")) {
				it.remove();
			}
		}
		// Each result gets a new adapter, so rows from an earlier result are not kept.
		app_adapter1=null;
		app_adapter1=new App_List_Adapter1(BT_Task_Killer.this, processes);
		lstdata.setAdapter(app_adapter1);

	}

	/**
	 * Binds Installed_App_Data rows to item_task_killer, with a tick icon that mirrors each row's
	 * flag_kill. It holds the same list object it was given, so flag changes made by select-all
	 * show up after notifyDataSetChanged.
	 */
	public class App_List_Adapter extends BaseAdapter{
		private ArrayList<Installed_App_Data> insatl_app_list_adpt;
		private Activity activity;
		private LayoutInflater layoutInflater;




		public App_List_Adapter(BT_Task_Killer m_B_Task_Killer,
				ArrayList<Installed_App_Data> insatl_app_list) {
			this.insatl_app_list_adpt=insatl_app_list;
			this.activity=m_B_Task_Killer;
			// getSystemService here is the outer activity's method, reached because this is an
			// inner class.
			this.layoutInflater = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return insatl_app_list_adpt.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles row views: the child views are looked up once on inflation and kept in a
			// ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer, null);
				holder.llitem_task=(LinearLayout)convertView.findViewById(R.id.llitem_task);
				holder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
				holder.row_txtupdateTime=(TextView)convertView.findViewById(R.id.row_txtupdateTime);
				holder.row_txtCodeSize=(TextView)convertView.findViewById(R.id.row_txtCodeSize);
				holder.row_imgIcon=(ImageView)convertView.findViewById(R.id.row_imgIcon);
				holder.imgIcon_checkbox=(ImageView)convertView.findViewById(R.id.imgIcon_checkbox);
				convertView.setTag(holder);
			}  else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.i("packagename","packagename"+insatl_app_list_adpt.get(position).getAppName());
			try{

				// Only rows whose package name lacks this substring are bound here. Any exception
				// during binding is dropped, and the view is still returned.
				if (!insatl_app_list_adpt.get(position).getPackageName().contains("com.mirevik.boris")) {
					final ViewHolder holder1 = holder;
					holder.llitem_task.setVisibility(View.VISIBLE);
					holder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());
					holder.row_txtupdateTime.setText(insatl_app_list_adpt.get(position).getUpdateTime());
					holder.row_txtCodeSize.setText(insatl_app_list_adpt.get(position).getSize());
					if (insatl_app_list_adpt.get(position).isFlag_kill()) {
						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
					} else {
						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
					}
					if (insatl_app_list_adpt.get(position).getApp_icon()!=null) {
						holder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
					} else {
						holder.row_imgIcon.setImageResource(R.drawable.android_icon);
					}

					// The listener is set again on every bind, so a recycled view toggles the row
					// now at this position. It reads the flag from the list at click time and
					// updates the icon without a full refresh.
					holder.llitem_task.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean flagvalue_check=insatl_app_list_adpt.get(position).isFlag_kill();
							if (flagvalue_check) {
								holder1.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
								insatl_app_list_adpt.get(position).setFlag_kill(false);
							} else {
								insatl_app_list_adpt.get(position).setFlag_kill(true);
								holder1.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
							}
						}
					});


				}
			}catch(Exception e){

			}
			return convertView;
		}
		public class ViewHolder {
			LinearLayout llitem_task;
			TextView row_txtAppName;
			TextView row_txtupdateTime;
			TextView row_txtCodeSize;
			ImageView row_imgIcon;
			ImageView imgIcon_checkbox;
		}
	}

	/**
	 * Read-only adapter over AndroidAppProcess entries; the tick box is hidden. Every bind reads
	 * the process's stat and statm for the start time and memory size, and a tap opens that
	 * package's app-details settings.
	 */
	public class App_List_Adapter1 extends BaseAdapter{
		private List<AndroidAppProcess> insatl_app_list_adpt1;
		private LayoutInflater layoutInflater;
		private final Context m_B_Task_Killer1;

		public App_List_Adapter1(Context m_B_Task_Killer,
				List<AndroidAppProcess> insatl_app_list) {
			this.insatl_app_list_adpt1=insatl_app_list;
			// Keeps the application context instead of the activity. Starting an activity from a
			// non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set in the click handler
			// below.
			this.m_B_Task_Killer1 = m_B_Task_Killer.getApplicationContext();
			this.layoutInflater = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return insatl_app_list_adpt1.size();
		}

		@Override
		public AndroidAppProcess getItem(int position) {

			 return insatl_app_list_adpt1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final AndroidAppProcess process=getItem(position);

			Log.i("Adapter","Adapter"+insatl_app_list_adpt1.size());

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer, null);
				holder.llitem_task=(LinearLayout)convertView.findViewById(R.id.llitem_task);
				holder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
				holder.row_txtupdateTime=(TextView)convertView.findViewById(R.id.row_txtupdateTime);
				holder.row_txtCodeSize=(TextView)convertView.findViewById(R.id.row_txtCodeSize);
				holder.row_imgIcon=(ImageView)convertView.findViewById(R.id.row_imgIcon);
				holder.imgIcon_checkbox=(ImageView)convertView.findViewById(R.id.imgIcon_checkbox);
				convertView.setTag(holder);
				// The tick box is hidden only when a view is inflated; recycled views were already
				// hidden when they were first created.
				holder.imgIcon_checkbox.setVisibility(View.GONE);
			}  else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The "Running" count is rewritten on each bind from the list's current size, so it
			// follows any removals below.
			txtrunning.setVisibility(View.VISIBLE);
				txtrunning.setText(getString(R.string.Running)+" "+insatl_app_list_adpt1.size());

			Log.i("packagename","packagename"+process.getPackageName()+" ");
			try{
				if (!process.getPackageName().contains("com.mirevik.boris")) {

					//Check if the process is android app
					if(process.getPackageName().startsWith("/")==false){

						Drawable icon=null;
						try {
							// Looks up the icon by package name. If the name is not found, icon
							// stays null and the else branch shows the default icon without
							// setting the name, time or size.
							icon=m_B_Task_Killer1.getPackageManager().getApplicationIcon(process.getPackageName());
						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}
						if (icon!=null) {

							Log.e("icon","icon"+icon.toString());

							holder.row_imgIcon.setImageDrawable(icon);
							holder.llitem_task.setVisibility(View.VISIBLE);

							String appName=Utils.getName(m_B_Task_Killer1,process);
							Log.i("Adapter","Adapter name"+appName);
							holder.row_txtAppName.setText(appName);

							Stat stat = null;
							try {
								stat = process.stat();
							} catch (IOException e1) {
								e1.printStackTrace();
								holder.row_txtupdateTime.setText("");
							}

							if (stat != null) {
								// Wall-clock boot time is the current time minus the time elapsed
								// since boot. The process start time in stat is in clock ticks
								// since boot, and it is converted at 10 ms per tick. For example,
								// 360,000 ticks is 3,600,000 ms, which is one hour after boot.
								long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
								long startTime = bootTime + (10L * stat.starttime());
								// KK gives a 0 to 11 hour, and "a" adds the AM/PM marker.
								SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy KK:mm a", Locale.getDefault());
								holder.row_txtupdateTime.setText (sdf.format(startTime));
							}

							try {
								Statm statm = process.statm();

								// Formatter.formatFileSize turns the statm size in bytes into a
								// locale-aware string with a unit.
								holder.row_txtCodeSize.setText(Formatter.formatFileSize(m_B_Task_Killer1,statm.getSize()));
							} catch (IOException e1) {
								e1.printStackTrace();
								holder.row_txtCodeSize.setText("");
							}
							holder.llitem_task.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									Log.i("packagename1","packagenam1"+process.getPackageName()+" ");

									try {
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", process.getPackageName(), null);
										intent.setData(uri);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										m_B_Task_Killer1.startActivity(intent);
									} catch (Exception e) {

									}
								}
							});
						}
						else
						{
							Log.e("no icon","no icon");
							holder.row_imgIcon.setImageResource(R.drawable.android_icon);
						}
					}
					else
					{
						// A process that slipped past onComplete's filter is removed here and the
						// list is refreshed, so the later positions shift down by one.
						insatl_app_list_adpt1.remove(position);
						app_adapter1.notifyDataSetChanged();
					}
				}
				else
				{
					insatl_app_list_adpt1.remove(position);
					app_adapter1.notifyDataSetChanged();
				}


				}catch(Exception e){

			}
			app_adapter1.notifyDataSetChanged();
			return convertView;
		}
		public class ViewHolder {
			LinearLayout llitem_task;
			TextView row_txtAppName;
			TextView row_txtupdateTime;
			TextView row_txtCodeSize;
			ImageView row_imgIcon;
			ImageView imgIcon_checkbox;
		}

	}

	/**
	 * Returns the parent activity when this one is embedded in another, and this activity
	 * otherwise; it is the owner for the progress dialogs.
	 */
	private Context getDialogContext() {
		Context context = null;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = BT_Task_Killer.this;

		}
		return context;
	}

	/**
	 * Also runs when the user cancels the post-kill progress dialog. The task field is cleared
	 * after cancelling so the check fails on a second call.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (task_get_all_running_apps!=null && !task_get_all_running_apps.isCancelled()) {
			task_get_all_running_apps.cancel(true);
			task_get_all_running_apps=null;
		}
		if (task_get_all_running_apps_main != null) {
			// This dialog exists only on the pre-M path, which is also the only path that sets
			// task_get_all_running_apps_main.
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
		finish();



	}

	/**
	 * Repeats the back-button cleanup for exits through the footer rows, which call finish without
	 * going through onBackPressed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task_get_all_running_apps!=null && !task_get_all_running_apps.isCancelled()) {
			task_get_all_running_apps.cancel(true);
			task_get_all_running_apps=null;
		}
		if (task_get_all_running_apps_main != null) {
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
	}

	/**
	 * Rebuilds the pre-M list after a kill and totals the cache bytes of every process it
	 * measures. Its dialog can be cancelled, and cancelling leaves the screen through
	 * onBackPressed.
	 */
	private class Task_get_all_running_apps extends AsyncTask<String, Void, ArrayList<Installed_App_Data>>{
		/**
		 * The number of processes reported, counted before the excluded name is dropped, so
		 * "Running N" can be one higher than the number of rows.
		 */
		private int all_run_app_size;

		@Override
		protected void onPreExecute() {
			pDialog_get_all_running=new ProgressDialog(getDialogContext());
			pDialog_get_all_running.setIndeterminate(true);
			pDialog_get_all_running.setMessage(getResources().getString(R.string.Retrieving_data));
			pDialog_get_all_running.show();
			pDialog_get_all_running.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// cancel(true) asks the task to stop. The loop itself
					// does not check isCancelled.
					task_get_all_running_apps.cancel(true);
					onBackPressed();
				}
			});
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(final String... params) {

			insatl_app_list=new ArrayList<Installed_App_Data>();
			// Reads the current process list once; every later lookup in this loop uses this
			// snapshot.
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
			Log.e("procInfo.size()", procInfo.size()+"");
			all_run_app_size=procInfo.size();
			// A fair semaphore with a single permit. Each pass takes the permit before requesting
			// sizes, and the stats callback gives it back. So the next pass's acquire waits until
			// the previous package's sizes have arrived, and only one callback at a time uses the
			// shared codeSize. For example, A takes the permit, fills its name, time and icon, and
			// then B blocks until A's callback releases it.
			final Semaphore codeSizeSemaphore = new Semaphore (1, true);
			for(int i=0; i<procInfo.size(); i++){

				final Installed_App_Data inst_app_data=new Installed_App_Data();


				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);

				final String name= process.processName;


				try{
					if (name!=null) {
						Log.e("name", name+"");
						inst_app_data.setProcessName(process.processName);
					} else {
						inst_app_data.setProcessName("");
					}
				}catch(Exception e1){
					inst_app_data.setProcessName("");
				}

				inst_app_data.setProcessName(name);

				try{
					// The package name is the process name up to the first ':'. For example,
					// "com.example.app:remote" becomes "com.example.app".
					String packageName= process.processName.split(":")[0];
					if (packageName!=null) {
						Log.e("packageName", packageName+"");
						inst_app_data.setPackageName(packageName);
					} else {
						inst_app_data.setPackageName(process.processName);
					}
				}catch(Exception e1){
					inst_app_data.setPackageName(process.processName);
				}

				try{
					codeSizeSemaphore.acquire();
				}catch(InterruptedException e1){
					Log.e("InterruptedException", e1.toString()+"");
				}

				try {

					// getPackageSizeInfo is a hidden PackageManager method, so it is found and
					// called by reflection. It is passed the full process name, and its answer
					// arrives later on another thread through the observer.
					Method m= pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					m.invoke(pm, name, new IPackageStatsObserver.Stub() {

						@Override
						public void onGetStatsCompleted(PackageStats	 pStats, boolean succeedded) throws RemoteException {

							codeSize = pStats.codeSize;
							// Adds this package's cache to the pass total that the toast reports.
							// Code plus data size then goes to this row's label.
							cacheSize = cacheSize + pStats.cacheSize;
							Log.e("cacheSize", cacheSize+"");
							Log.e("codeSize", codeSize+"");
							codeSize+= (pStats.dataSize);
							Log.e("dataSize", pStats.dataSize+"");
							if (codeSize>mbData) {
								codeSize= codeSize/mbData;
								Log.e("dataSize+codeSize", codeSize+" MB");
								inst_app_data.setSize(codeSize+" MB");
							} else {
								codeSize= codeSize/kbData;
								Log.e("dataSize+codeSize", codeSize+" KB");
								inst_app_data.setSize(codeSize+" KB");
							}
							codeSizeSemaphore.release();

						}
					});

				} catch (Exception e1) {
					Log.e("codeSize", e1.toString()+"");
					inst_app_data.setSize("0 KB");
					// no stats callback will come, so free the permit for the next process
					codeSizeSemaphore.release();
				}

				try{
					// Both lookups use the full process name. For a name with a ':' suffix both
					// fail, and the row gets an empty time.
					long updaeTime=pm.getPackageInfo(process.processName, 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				}catch(PackageManager.NameNotFoundException e1){
					try{
						long updaeTime_install=pm.getPackageInfo(process.processName, 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install",simpleDateFormat.format(updaeTime_install));
					}catch(PackageManager.NameNotFoundException e2){
						inst_app_data.setUpdateTime("");
					}
				}
				try{
					// Falls back to the raw process name when the package cannot be resolved to a
					// label.
					CharSequence c=pm.getApplicationLabel(pm.getApplicationInfo(process.processName, PackageManager.GET_META_DATA));
					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				}catch(Exception e1){
					inst_app_data.setAppName(name);
					Log.e("LABEL", e1.toString());
				}

				try {
					// If there is no icon, app_icon stays unset, and the adapter shows the default
					// Android icon.
					Drawable icon=pm.getApplicationIcon(process.processName);
					inst_app_data.setApp_icon(icon);
				} catch (PackageManager.NameNotFoundException e1) {

				}

				// The process matching the literal is left out of the list; every other row starts
				// ticked for killing.
				if (!name.equals("com.pocketmob.turbobattery")) {
					inst_app_data.setFlag_kill(true);
					insatl_app_list.add(inst_app_data);
				}
			}
			// the last stats callback has answered once its permit is free again
			codeSizeSemaphore.acquireUninterruptibly();
			return insatl_app_list;
		}

		@Override
		protected void onPostExecute(final ArrayList<Installed_App_Data> result) {
			// An empty list leaves the previous adapter and controls as they were; the dialog is
			// still dismissed below.
			if (insatl_app_list.size()!=0) {

				// The cache total comes from the stats callbacks, which have all finished by now
				// because doInBackground waited for the last permit.
				Toast toast_mesage = Toast.makeText(getApplicationContext(), ConstantData.humanReadableByteCount(cacheSize, true)+" "+getString(R.string.Cache)+" "+getString(R.string.released), Toast.LENGTH_SHORT);
				toast_mesage.setGravity(Gravity.CENTER,0, 0);
				toast_mesage.show();
				

				txtrunning.setVisibility(View.VISIBLE);

				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);
				txtrunning.setText(getString(R.string.Running)+" "+all_run_app_size);
				selectAll=true;
				imgselectAll.setImageResource(R.drawable.tick_on);
				// A new adapter over the freshly built list replaces the old one, and the
				// selection returns to "all".
				app_adapter=new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);
			}

				pDialog_get_all_running.dismiss();
				task_get_all_running_apps.cancel(true);

		}
	}

	/**
	 * The first load below M. It is the same per-process collection as Task_get_all_running_apps,
	 * but it adds nothing to cacheSize, shows no toast and sets no cancel listener on its dialog.
	 */
	private class Task_get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>>{

		private int all_run_app_size;

		@Override
		protected void onPreExecute() {
			pDialog_get_all_running_apps_main=new ProgressDialog(getDialogContext());
			pDialog_get_all_running_apps_main.setIndeterminate(true);
			pDialog_get_all_running_apps_main.setMessage(getResources().getString(R.string.Retrieving_data));
			pDialog_get_all_running_apps_main.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(final String... params) {

			// Points the shared field at a fresh list; onPostExecute reads the field, which is the
			// same object as the returned result.
			insatl_app_list=new ArrayList<Installed_App_Data>();
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
			Log.e("procInfo.size()", procInfo.size()+"");
			all_run_app_size=procInfo.size();
			// Same one-permit handoff as in Task_get_all_running_apps: each pass waits for the
			// previous package's stats callback.
			final Semaphore codeSizeSemaphore = new Semaphore (1, true);
			for(int i=0; i<procInfo.size(); i++){

				final Installed_App_Data inst_app_data=new Installed_App_Data();


				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);

				final String name= process.processName;

				try{
					if (name!=null) {
						Log.e("name", name+"");
						inst_app_data.setProcessName(process.processName);
					} else {
						inst_app_data.setProcessName("");
					}
				}catch(Exception e1){
					inst_app_data.setProcessName("");
				}

				inst_app_data.setProcessName(name);

				try{
					String packageName= process.processName.split(":")[0];
					if (packageName!=null) {
						Log.e("packageName", packageName+"");
						inst_app_data.setPackageName(packageName);
					} else {
						inst_app_data.setPackageName(process.processName);
					}
				}catch(Exception e1){
					inst_app_data.setPackageName(process.processName);
				}

				try{
					codeSizeSemaphore.acquire();
				}catch(InterruptedException e1){
					Log.e("InterruptedException", e1.toString()+"");
				}

				try {

					Method m= pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					m.invoke(pm, name, new IPackageStatsObserver.Stub() {

						@Override
						public void onGetStatsCompleted(PackageStats	 pStats, boolean succeedded) throws RemoteException {

							// Uses the activity-wide codeSize as scratch space, and only while
							// this task holds its permit.
							codeSize = pStats.codeSize;
							Log.e("codeSize", codeSize+"");
							codeSize+= (pStats.dataSize);
							Log.e("dataSize", pStats.dataSize+"");
							if (codeSize>mbData) {
								codeSize= codeSize/mbData;
								Log.e("dataSize+codeSize", codeSize+" MB");
								inst_app_data.setSize(codeSize+" MB");
							} else {
								codeSize= codeSize/kbData;
								Log.e("dataSize+codeSize", codeSize+" KB");
								inst_app_data.setSize(codeSize+" KB");
							}
							codeSizeSemaphore.release();

						}
					});

				} catch (Exception e1) {
					Log.e("codeSize", e1.toString()+"");
					inst_app_data.setSize("0 KB");
					// no stats callback will come, so free the permit for the next process
					codeSizeSemaphore.release();
				}

				try{
					long updaeTime=pm.getPackageInfo(process.processName, 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				}catch(PackageManager.NameNotFoundException e1){
					try{
						long updaeTime_install=pm.getPackageInfo(process.processName, 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install",simpleDateFormat.format(updaeTime_install));
					}catch(PackageManager.NameNotFoundException e2){
						inst_app_data.setUpdateTime("");
					}
				}
				try{
					CharSequence c=pm.getApplicationLabel(pm.getApplicationInfo(process.processName, PackageManager.GET_META_DATA));
					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				}catch(Exception e1){
					inst_app_data.setAppName(name);
					Log.e("LABEL", e1.toString());
				}

				try {
					Drawable icon=pm.getApplicationIcon(process.processName);
					inst_app_data.setApp_icon(icon);
				} catch (PackageManager.NameNotFoundException e1) {

				}

				if (!name.equals("com.pocketmob.turbobattery")) {
					inst_app_data.setFlag_kill(true);
					insatl_app_list.add(inst_app_data);
				}
			}
			// the last stats callback has answered once its permit is free again
			codeSizeSemaphore.acquireUninterruptibly();
			return insatl_app_list;
		}

		@Override
		protected void onPostExecute(final ArrayList<Installed_App_Data> result) {

			// Enables the select and kill controls only when there is at least one row to act on.
			if (insatl_app_list.size()!=0) {

				txtrunning.setVisibility(View.VISIBLE);

				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);
				txtrunning.setText(getString(R.string.Running)+" "+all_run_app_size);
				selectAll=true;
				imgselectAll.setImageResource(R.drawable.tick_on);
				app_adapter=new App_List_Adapter(BT_Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);
			}

			// Dismisses the dialog created in onPreExecute whether or not any rows were found.
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);


		}

	}
}
