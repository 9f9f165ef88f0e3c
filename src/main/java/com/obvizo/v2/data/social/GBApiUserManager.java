/*
 * Manages the app's account on a remote user service: password login, Twitter or Facebook login,
 * account creation, logout and password reset, each sent as an HTTP POST whose body
 * GBApiUserRequestUtils builds. Network work always runs off the UI thread. The AsyncTask flows
 * show a non-cancelable progress dialog and read a JSON reply whose "stat" field decides success.
 * On success they store the returned "user" object in the GBAppApiUser singleton and the disk
 * cache through refreshUserWithJson, then report to a GBApiUserListener on the UI thread. The
 * logged-in state combines the mIsLoggedIn flag with a valid user id, and server refusals appear
 * as toasts posted to the main looper.
 */
package com.obvizo.v2.data.social;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.DiskCache;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.utils.network.HttpClient2;
import com.obvizo.v2.utils.network.HttpResult;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through instance(); the user data itself lives in GBAppApiUser,
 * and this class holds only the cache and the session flag.
 */
public class GBApiUserManager {

	private static final String 		TAG 		 = GBApiUserManager.class.getSimpleName();
	/**
	 * Created lazily by instance() and never cleared in this class.
	 */
	private static 	 GBApiUserManager   mInstance   = null;

	/********************************************************************************/
	/*************************** PRIVATE VARIABLES **********************************/
	/********************************************************************************/
	private DiskCache   mSocialCache     		 = null;
	/**
	 * Starts false and is set only in the success path of a login or create task, so a user
	 * restored from cache at startup does not count as logged in until one of those calls
	 * succeeds.
	 */
	private boolean			mIsLoggedIn 	 = false;
	
	/********************************************************************************/
	/*************************** LIFE CYCLE **********************************/
	/********************************************************************************/
	private GBApiUserManager()
	{
		// Opening the cache and restoring the user here means the first instance() call does disk
		// I/O on whatever thread makes it.
		mSocialCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "social");
		restoreGBUserFromCache();
	}
	
	/**
	 * Synchronized so that two threads calling at once cannot build two managers with separate
	 * caches and flags.
	 */
	public static synchronized GBApiUserManager instance()
	{
		if (mInstance == null)
			mInstance = new GBApiUserManager();
		
		return mInstance;
	}
	
	public boolean isLoggedIn() {
		// Needs both the flag and a user id that Utils.isStringValid accepts, so a flag left true
		// beside a reset user still reads as logged out.
		return mIsLoggedIn && Utils.isStringValid(GBAppApiUser.instance().getGBUserId());
	}
	
	/********************************************************************************/
	/*************************** CACHE METHODS **********************************/
	/********************************************************************************/
	private void restoreGBUserFromCache() {
		// If the read throws, or yields null so that isValid() throws, the exception is swallowed
		// and GBAppApiUser keeps its current state.
		try {
			GBAppApiUser _u = (GBAppApiUser)mSocialCache.getObject("userInfos.serial");
			if(_u.isValid())
				GBAppApiUser.instance().restoreFromCache(_u);
		} catch(Exception e) {}
	}
	private void saveUserInCache()
	{
		// Serializes the whole GBAppApiUser singleton under the same key that
		// restoreGBUserFromCache reads.
		mSocialCache.saveObject(GBAppApiUser.instance(), "userInfos.serial");
	}
	
	
	/********************************************************************************/
	/*************************** API METHODS **********************************/
	/********************************************************************************/
	public void doInternLogin(Context ctx, final String login, final String password, final GBApiUserListener apiUserListener) {
		// A fresh dialog per call, bound to the caller's context; it is dismissed in onPostExecute
		// whatever the result.
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);
		
		new AsyncTask<String, Void, Boolean>() {
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// params are the login and password from execute(login, password); a null entity
				// ends the task as a failure without any toast.
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForLogin(params[0], params[1]);
				if(entity == null)
					return false;
				try {
					// Only login and create use the extended timeout variant, with 7000 passed as
					// the timeout value.
					HttpResult response = HttpClient2.instance().postWithExtendedTimeout("https://api.userservice.example/userapi/user/login", entity, 7000);
					
					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do login");
						return false;
					}
					
					JSONObject json;
					try {
						// A body that cannot be read or parsed is replaced by a stat of "ko", so
						// it takes the same refusal path and toast as a server refusal.
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception e) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}
					try {
						GBLog.d(TAG, json.toString());
						// A reply without "stat" or without "user" throws here and is caught
						// below, ending in failure without a toast.
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						}
						// Reached for any stat other than "ok"; it runs on the worker thread,
						// which is why displayLocalizedMessage posts to the main looper.
						displayLocalizedMessage("");
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
					}
					return false;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			}
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				if (result) {
					// Set on the UI thread after refreshUserWithJson has already stored and cached
					// the user in the background step.
					GBApiUserManager.this.mIsLoggedIn = true;
					apiUserListener.onRequestSuccess();
				}
				else
					apiUserListener.onRequestFailed();
			};
		}.execute(login, password);
	}
	
	/**
	 * Same reply handling as doInternLogin. The body is built from the Twitter account that
	 * TwitterSharer returns, and it is posted to the social login path with the plain timeout.
	 */
	public void doTwitterLogin(Context ctx, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);
		
		new AsyncTask<Void, Void, Boolean>() {
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// A null result, meaning no Twitter account data, fails the task before any
				// request and without a toast.
				TwitterSharer.TwitterPerson _tp = TwitterSharer.getInstance().retriveTwitterPersonForGBUserApi();
				if(_tp == null)
					return false;
				
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForTwitterLogin(_tp);
				if(entity == null)
					return false;
				try {
					// Logs the full request body before sending.
					GBLog.d(TAG, EntityUtils.toString(entity));
					HttpResult response = HttpClient2.instance().post("https://api.userservice.example/userapi/user/socialLogin", entity);
					
					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}
					
					JSONObject json;
					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception e) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}
					try {
						GBLog.d(TAG, json.toString());
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						}
						displayLocalizedMessage("");
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
					}
					return false;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			}
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				if (result) {
					GBApiUserManager.this.mIsLoggedIn = true;
					apiUserListener.onRequestSuccess();
				}
				else
					apiUserListener.onRequestFailed();
			};
		}.execute();
	}
	
	public void doFacebookLogin(Context ctx, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);
		
		new AsyncTask<Void, Void, Boolean>() {
			// Filled by the Graph request callback below and read after the blocking batch call on
			// the same task.
			private JSONObject mFacebookJson;
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Without a Facebook session the task fails silently; the listener still gets
				// onRequestFailed.
				Session _s = FacebookSharer.getInstance().retrieveFacebookUserForGBUserApi();
				if(_s == null)
					return false;
				
				Bundle _b = new Bundle();
				// Asks the Graph /me endpoint for these profile fields, which
				// getHttpEntityForFacebookLogin then turns into the social login body.
				_b.putString("fields", "picture.type(large),id,name,link,gender,locale,location,birthday,email,friends");
				Request _r = new Request(_s, "/me", _b, HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						GraphObject _go  = response.getGraphObject();
						if(_go != null) {
							mFacebookJson = _go.getInnerJSONObject();
						}
					}
				});
				
				// Blocks this background thread until the /me request completes; mFacebookJson is
				// still null if no graph object came back, covering both an empty and a failed
				// response.
				Request.executeBatchAndWait(_r);
				if(mFacebookJson == null)
					return false;
				
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForFacebookLogin(mFacebookJson);
				if(entity == null)
					return false;
				try {
					GBLog.d(TAG, EntityUtils.toString(entity));
					HttpResult response = HttpClient2.instance().post("https://api.userservice.example/userapi/user/socialLogin", entity);
					
					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}
					
					JSONObject json;
					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception e) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}
					try {
						GBLog.d(TAG, json.toString());
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						}
						displayLocalizedMessage("");
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
					}
					return false;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			}
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				if (result) {
					GBApiUserManager.this.mIsLoggedIn = true;
					apiUserListener.onRequestSuccess();
				}
				else
					apiUserListener.onRequestFailed();
			};
		}.execute();
	}

	/**
	 * Creates an account and, on success, treats the new user as logged in exactly like a login.
	 */
	public void doInternCreate(Context ctx, final String nicknameSubmission, final String emailSubmission, final String passwordSubmission, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);
		
		new AsyncTask<String, Void, Boolean>() {
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// params arrive as email, password, nickname, because execute passes them in that
				// order rather than the method's parameter order.
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForCreate(params[0], params[1], params[2]);
				if(entity == null)
					return false;
				try {
					HttpResult response = HttpClient2.instance().postWithExtendedTimeout("https://api.userservice.example/userapi/user/create", entity, 7000);
					
					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}
					
					JSONObject json;
					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception e) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}
					try {
						GBLog.d(TAG, json.toString());
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						}
						displayLocalizedMessage("");
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
					}
					return false;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			}
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				if (result) {
					GBApiUserManager.this.mIsLoggedIn = true;
					apiUserListener.onRequestSuccess();
				}
				else
					apiUserListener.onRequestFailed();
			};
		}.execute(emailSubmission, passwordSubmission, nicknameSubmission);
	}
	
	public void doLogout(Context ctx, final GBApiUserListener apiUserListener) {
		// When not logged in, nothing is sent and the listener is never called.
		if(isLoggedIn()) {
			final ProgressDialog dialog = new ProgressDialog(ctx);
			dialog.setMessage(Languages.getPullToRefreshLoading());
			dialog.setCancelable(false);
			
			new AsyncTask<String, Void, Boolean>() {
				protected void onPreExecute() {
					dialog.show();
				}
	
				@Override
				protected Boolean doInBackground(String... params) {
					// The only parameter is the user id read when execute was called.
					HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForLogout(params[0]);
					if(entity == null)
						return false;
					try {
						GBLog.d(TAG, EntityUtils.toString(entity));
						HttpResult response = HttpClient2.instance().post("https://api.userservice.example/userapi/user/logout", entity);
						
						if (!response.is2XX()) {
							GBLog.w(TAG, "Impossible to do logout");
							return false;
						}
						
						JSONObject json;
						try {
							json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
						} catch (Exception e) {
							json = new JSONObject("{\"stat\" : \"ko\"}");
						}
						try {
							GBLog.d(TAG, json.toString());
							String stat = json.getString("stat");
							if ("ok".contentEquals(stat)) {
								// The local user is reset and the flag cleared only when the
								// server answers "ok".
								GBAppApiUser.instance().resetUser();
								GBApiUserManager.this.mIsLoggedIn = false;
								return true;
							}
							displayLocalizedMessage("");
						} catch (Exception e) {
							GBLog.e(TAG, "error while parsing json while doInternCreate", e);
						}
						return false;
					} catch (Exception e) {
						GBLog.e(TAG, "Error while doInternCreate ", e);
						return false;
					}
				}
				protected void onPostExecute(Boolean result) {
					dialog.dismiss();
					if (result) {
						apiUserListener.onRequestSuccess();
					}
					else
						apiUserListener.onRequestFailed();
				};
			}.execute(GBAppApiUser.instance().getGBUserId());
			
			// Cleared right after the task starts, so isLoggedIn already reports false while the
			// logout request is in flight, whatever the server later answers.
			mIsLoggedIn = false;
		}
	}
	
	/**
	 * Called from the tasks' background threads; refreshing before saving makes the cache hold the
	 * just-updated user for the next restore.
	 */
	public void refreshUserWithJson(JSONObject json) {
		GBAppApiUser.instance().refreshUserFromJson(json);
		saveUserInCache();
	}

	/** Shows on the UI thread the Languages text of the key, the generic failure for "". */
	public void displayLocalizedMessage(final String keyLanguageKey) {
		// Posting to the main looper lets worker threads call this; the toast uses the application
		// context, so it does not depend on any activity.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GBApplication.getContext(), Languages.getText(keyLanguageKey), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showAndManageForgotPasswordDialog(Context c) {
		AlertDialog.Builder alert = new AlertDialog.Builder(c);

		alert.setMessage(Languages.getPleaseEnterEmail());
		alert.setCancelable(false);
		final EditText input = new EditText(c);
		input.setMaxLines(1);
		alert.setView(input);

		alert.setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Built on the UI thread from the typed email; a null entity shows the generic
				// toast and sends nothing.
				final HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForForgotPassword(input.getText().toString());
				if (entity == null) {
					displayLocalizedMessage("");
					return;
				}
				// A plain thread with no progress dialog; the outcome reaches the user only as a
				// toast.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							HttpResult response = HttpClient2.instance().post("https://api.userservice.example/userapi/user/forgotPassword", entity);
							// Unlike the login tasks, the HTTP status is not checked; the body is
							// parsed directly, and read or parse errors fall to the generic toast.
							JSONObject json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
							// optString yields an empty string when "stat" is missing, so any
							// reply other than "ok" shows the unknown-email text.
							displayLocalizedMessage("ok".equals(json.optString("stat")) ? "forgot_password_sent" : "forgot_password_unknown_email");
						} catch (Exception e) {
							GBLog.e(TAG, "Error while forgotPassword", e);
							displayLocalizedMessage("");
						}
					}
				}).start();
			}
		});

		alert.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	/**
	 * Each started task calls exactly one of these, on the UI thread, after its dialog is
	 * dismissed.
	 */
	public interface GBApiUserListener {
		public void onRequestSuccess();
		public void onRequestFailed();
	}
}
