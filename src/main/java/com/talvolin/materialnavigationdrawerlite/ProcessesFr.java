/*
 * Fragment that shows the paid-feature screen and holds the process-list and cleanup logic behind
 * it. A task list arrives through onTaskListReceived and is copied into a ProcessListAdapter. In
 * onDismiss, swiped entries are removed and background processes are killed for packages that
 * isImportant does not list; recursiv empties the adapter one item at a time on a timer. Two
 * AsyncTasks keep a non-cancelable progress dialog up while they work. BoostPhone kills checked
 * packages and compares available memory with beforeMemory; CleanJunk runs only if ten minutes
 * have passed since its last run, invokes a package-manager method and reports an estimated freed
 * amount.
 */
package com.talvolin.materialnavigationdrawerlite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

import ro.belrenix.flowingDrawer.MenuFragment;
import ro.belrenix.ro.belrenix.utils.OnTaskListListener;
import ro.belrenix.ro.belrenix.utils.ProcessListAdapter;
import ro.belrenix.ro.belrenix.utils.TaskInfo;

public class ProcessesFr extends MenuFragment implements
        OnTaskListListener, OnDismissCallback, View.OnClickListener {
	private static final String ARG_PARAM2 = "param2";

	private Button boostCpu;

	private ListView listViewTasks;

	private ProcessListAdapter adapter = null;
	private ActivityManager acm = null;
	ArrayList<TaskInfo> arrList;
	private ProcessesFr instance;
	public static final String ARG_TITLE = "title";
	private String title;
	private long beforeMemory;
	private Button boostMem;
	private Button cleanJunkFiles;
	private String mParam2;

	private OnFragmentInteractionListener mListener;
	ImageView lock;
	RelativeLayout rl;

	public ProcessesFr() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = this;
		// Fetched here and used by onDismiss and BoostPhone, which both assume onCreate has
		// already run.
		acm = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.paid_layout, null);
        // The view is inflated without a parent; the lock image launches the companion package if
        // it is installed and opens the store dialog if not.
        lock = (ImageView)root.findViewById(R.id.imgV);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPackageInstalled("com.talvolin.materialnavigationdrawersb", getActivity())){
                    Intent LaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.talvolin.materialnavigationdrawersb");
                    startActivity(LaunchIntent);
                }else{
                    show_dialog();
                }
            }
        });

		return root;
	}
	/**
	 * Returns false only when the lookup throws NameNotFoundException.
	 */
	private boolean  isPackageInstalled(String packagename,Context context) {
		PackageManager packageManager = context.getPackageManager();
		boolean installed = true;
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public void show_dialog(){
		final AlertDialog.Builder dialog1 = new AlertDialog.Builder(getActivity());
		dialog1.setTitle("Premium Version");
		dialog1.setMessage("If you want to benefit from the full function buy the premium aplication.");
		dialog1.setPositiveButton("Go to the Store",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Market scheme first; ActivityNotFoundException falls back to the store's web
					// page.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="+ "com.talvolin.materialnavigationdrawersb")));

				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="+"com.talvolin.materialnavigationdrawersb")));
				}
			}
		});
		dialog1.setNegativeButton("Cancel", null);
		dialog1.show();
	}



	public void onButtonPressed(Uri uri) {
		// Does nothing when no listener is set; onDetach clears mListener.
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 * <p>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	/**
	 * Removes the head item every 80 ms by re-posting itself until the adapter is empty, then
	 * shows a toast and resets MainActivity2.processes; it must start with at least one item,
	 * because each run first reads getItem(0).
	 */
	private void recursiv() {

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				adapter.remove(adapter.getItem(0));
				adapter.notifyDataSetChanged();
				if (!adapter.isEmpty()) {
					recursiv();
				} else {
					Toast.makeText(getActivity(),
							"All processes got cleared!", Toast.LENGTH_LONG)
							.show();
                    MainActivity2.processes=false;
				}

			}
		}, 80);

	}

	/**
	 * Converts density-independent pixels using the display metrics and truncates; at density 2.0,
	 * 16 dp gives 32 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onTaskListReceived(ArrayList<TaskInfo> arrList) {
		// Copies the incoming list so later removals through the adapter do not change the
		// caller's list.
		this.arrList = new ArrayList<TaskInfo>();
		this.arrList.addAll(arrList);
		listViewTasks.setFocusableInTouchMode(true);

		adapter = new ProcessListAdapter(getActivity(), this.arrList);
		// The swipe adapter reports dismissals to this fragment's onDismiss, and the scale-in
		// wrapper is bound to the list view through setAbsListView, while setAdapter gives the
		// list view the plain adapter.
		ScaleInAnimationAdapter scaleAnimAdapter = new ScaleInAnimationAdapter(
				new SwipeDismissAdapter(adapter, this));

		scaleAnimAdapter.setAbsListView(listViewTasks);
		listViewTasks.setAdapter(adapter);
	}

	@Override
	public void onDismiss(AbsListView absListView, int[] position) {

		// For each dismissed position, the item is removed and, unless it is a system package, the
		// package's background processes are killed.
		for (int pos : position) {

			// The item is read before removal so its package name is still available.
			TaskInfo ti = adapter.getItem(pos);
			if (isImportant(ti.getPackageName())) {
				adapter.remove(adapter.getItem(pos));
				adapter.notifyDataSetChanged();

			} else {
				// killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission, and
				// the system may restart those processes later.
				acm.killBackgroundProcesses(ti.getPackageName());
				adapter.remove(adapter.getItem(pos));
				adapter.notifyDataSetChanged();
			}
		}

	}

	private boolean isImportant(String pname) {
		// Matches exact names only: com.android.phone is protected, com.android.phone.extra is
		// not.
		return pname.equals("android")
				|| pname.equals("android.process.acore")
				|| pname.equals("system") || pname.equals("com.android.phone")
				|| pname.equals("com.android.systemui")
				|| pname.equals("com.android.launcher");
	}

	private class BoostPhone extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		int processesKilled;
		private long ramFreed;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int i = 0;
				// Walks every adapter item on the background thread and kills only the checked
				// ones; processesKilled then holds the number of items visited, not the number
				// killed.
				while (adapter.getCount() > i) {
					TaskInfo ti = adapter.getItem(i);
					if (ti.isChecked()) {
						acm.killBackgroundProcesses(ti.getPackageName());
					}
					i++;
				}
				processesKilled = i;
				// Keeps the progress dialog up for another 1.5 s after the loop.
				Thread.sleep(1500);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null) {
				pd.dismiss();
			}

			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			// Available memory is read after the kills and compared with beforeMemory; 500 000 000
			// before and 520 000 000 after gives 20 000 000, and no gain gives 0.
			acm.getMemoryInfo(memInfo);
			aftermemory = memInfo.availMem;
			if (aftermemory > beforeMemory) {
				ramFreed = (int) (aftermemory - beforeMemory);
			}else{
				ramFreed =0;
			}
		}

		long aftermemory;

		/**
		 * Picks the largest unit the value reaches; KB and MB use level decimals and GB always
		 * uses two. With level 0, 1536 gives 2 KB because %.0f rounds 1.5 up, and 5 242 880 gives
		 * 5 MB.
		 */
		private String formatMemSize(long mem, int level) {
			String str;
			if (1024 > mem) {
				str = String.valueOf(mem);
				str += " B";
			} else if (1024 * 1024 > mem) {
				str = String.format("%." + level + "f", mem
						/ 1024f);
				str += " KB";
			} else if (1024 * 1024 * 1024 > mem) {
				str = String.format("%." + level + "f", mem
						/ (1024f * 1024f));
				str += " MB";
			} else {
				str = String.format("%.2f", mem
						/ 1.073742E09f);
				str += " GB";
			}
			return str;
		}
	}

	private class CleanJunk extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		int cacheFreed;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread but reads the activity, so the fragment must stay
			// attached until the task finishes.
			PackageManager pm = getActivity().getPackageManager();
			// getDeclaredMethods returns methods in no particular order, so which method ends up
			// in methods[0] depends on the runtime class.
			Method[] methods = pm.getClass().getDeclaredMethods();
			int methodCount = methods.length;

			SharedPreferences pref = getActivity().getSharedPreferences("CACHE",
					Context.MODE_PRIVATE);

			// With no saved date, lastDate is 0, so the first run always passes the ten-minute
			// check; a run within ten minutes leaves cacheFreed at 0, and the dialog shows 0 B.
			long lastDate = pref.getLong("date_last", 0);
			long diference = System.currentTimeMillis() - lastDate;
			if (diference > 1000 * 60 * 10) { // more than ten minutes since the last run

				// save to prefs - date_last
				lastDate = System.currentTimeMillis();
				SharedPreferences.Editor edit = pref.edit();
				edit.putLong("date_last", lastDate);
				edit.commit();

				// Elapsed time is capped at one day, 86 400 000 ms.
				int limit = 24 * 60 * 60 * 1000;
				if (diference > limit) { // can't be more than a day
					diference = limit;
				}

				// estimate the freed amount from the elapsed time (in seconds)
				int cTime = (int) (diference / 1000);

				// With 20 minutes elapsed, cTime is 1200, modulTo360 is 3, maxCTime is 3600 and
				// maxDisposed is 3600*14+1 = 50401, so extraCache falls between 3600 and 54000 and
				// is shown as 4 to 53 KB. At the one-day cap, maxCTime is 20 736 000 and the top
				// value of 311 040 000 still fits an int.
				int modulTo360 = cTime / 360;
				int maxCTime;
				if (modulTo360 > 0) {
					maxCTime = cTime * modulTo360;
				} else {
					maxCTime = cTime;
				}

				int maxDisposed = ((maxCTime * 15) - maxCTime) + 1;

				Random r = new Random();

				int extraCache = r.nextInt(maxDisposed);
				extraCache += maxCTime;

				// invoke the first declared method unless it is freeStorage
				if (methodCount > 0) {
					Method mMethod = methods[0];
					if (!mMethod.getName().equals("freeStorage")) {
						long desiredFreeStorage = 0;
						try {
							// Invoked with a long 0 and an int 0; a method with any other
							// signature makes invoke throw, and every exception is only printed.
							mMethod.invoke(pm, desiredFreeStorage, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// The amount shown to the user is this time-based estimate, not a measured value.
				cacheFreed = extraCache;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null) {
				pd.dismiss();
			}

			// Uses the support-library dialog builder; the Ok button only dismisses the dialog.
			new android.support.v7.app.AlertDialog.Builder(getActivity())
					.setTitle("MB freed: ")
					.setMessage(formatMemSize(cacheFreed, 0))
					.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}).show();
		}

		private String formatMemSize(long mem, int level) {
			String str;
			if (1024 > mem) {
				str = String.valueOf(mem);
				str += " B";
			} else if (1024 * 1024 > mem) {
				str = String.format("%." + level + "f", mem
						/ 1024f);
				str += " KB";
			} else if (1024 * 1024 * 1024 > mem) {
				str = String.format("%." + level + "f", mem
						/ (1024f * 1024f));
				str += " MB";
			} else {
				str = String.format("%.2f", mem
						/ 1.073742E09f);
				str += " GB";
			}
			return str;
		}
	}

}
