/*
 * Runs save, list and load requests for a user's saved game state against a remote service and
 * reports each outcome to a delegate. The constructor resolves the service URL and app id from
 * config or, failing that, from the delegate, and sets the enabled flag that every request and
 * notify method checks first. Public methods hand work to BackgroundExecutor when called on the
 * main thread and otherwise run it on the calling thread; the do* methods send blocking requests
 * through RequestProcessor. Results and errors are posted back through a main-looper Handler, so
 * success and error callbacks run on the main thread.
 */
package com.welberex.f2p.facades;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welberex.f2p.common.ErrorCodes;
import com.welberex.f2p.common.BackgroundExecutor;
import com.welberex.f2p.common.ConfigParseUtils;
import com.welberex.f2p.data.GameStateSaveRequestData;
import com.welberex.f2p.data.GameStateSaveUrlRequestData;
import com.welberex.f2p.data.GameUserStateRequestData;
import com.welberex.f2p.data.GameUserStatesRequestData;
import com.welberex.f2p.data.UserState;
import com.welberex.f2p.interfaces.UserStateHelperDelegate;
import com.welberex.f2p.network.LibException;
import com.welberex.f2p.network.RequestProcessor;

import java.net.URL;
import java.util.ArrayList;

public class UserStateHelper {

	/**
	 * Bound to the main looper of the given context, so every runnable the notify methods post
	 * runs on the main thread.
	 */
	private final Handler mHandler;
	private final Context mContext;
	private String mServiceUrl;
	private String mCurrentUserId;
	private String mAppId;
	/**
	 * False means each request and notify method returns without doing anything and without
	 * reporting anything.
	 */
	private boolean mEnable;
	private final UserStateHelperDelegate mDelegate;
	
	public UserStateHelper(Context context, String userId, UserStateHelperDelegate delegate) {
		if(context == null){
			throw new IllegalArgumentException("UserStateHelper: context cannot be null");
		}
		// Keeps the application context, which lives as long as the process, rather than the
		// context that was passed in.
		mContext = context.getApplicationContext();
		mHandler = new Handler(context.getMainLooper());
		mCurrentUserId = userId;
		mDelegate = delegate;
		
		// Config is tried first. If it fails, the delegate supplies the URL and game id, and the
		// helper stays disabled when either one is empty, or when there is no delegate.
		try {
			mAppId = ConfigParseUtils.getAppId(context);
			mServiceUrl = ConfigParseUtils.getServiceUrl(context, "save");
			mEnable = true;
		} catch (Exception e) {
			if(mDelegate == null){
				// No delegate means there is nowhere to report the failure, so the helper simply
				// stays disabled.
				return;
			}
			mServiceUrl = mDelegate.baseUrl();
			mAppId = mDelegate.gameId();
			if(TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mServiceUrl)){
				mDelegate.errorConfiguration(new LibException("UserStateHelper: Cannot parse config.", e, ErrorCodes.CONFIG_PARSE_ERROR));
			}else{
				mEnable = true;
			}
		}
	}
		
	/**
	 * The do* methods read mCurrentUserId when they build their request, so a change here also
	 * affects a background task that has not yet reached that point.
	 */
	public void setUserId(String userId){
		mCurrentUserId = userId;
	}

	/**
	 * When the helper is disabled, the call is ignored before the null check, so a null userState
	 * raises no exception. saveId is passed on without any check.
	 */
	public void saveUserState(final String saveId, final byte[] userState){
		if(isEnable()){
			if(userState == null){
				throw new IllegalArgumentException("UserStateHelper.saveUserState: userState cannot be null");
			}
			// Network calls are kept off the main thread. From any other thread the request runs
			// right here and blocks the caller until it completes.
			if(Thread.currentThread() == mContext.getMainLooper().getThread()){
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						doSaveUserState(saveId, userState);
					}
				});
			}else{
				doSaveUserState(saveId, userState);
			}
		}
	}
	
	public void getUserStates(){
		if(isEnable()){
			if(Thread.currentThread() == mContext.getMainLooper().getThread()){
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						doGetUserStates();
					}
				});
			}else{
				doGetUserStates();
			}
		}
	}
	
	public void getUserState(final String userStateId){
		if(isEnable()){
			// TextUtils.isEmpty rejects both null and "", although the message mentions only null.
			if(TextUtils.isEmpty(userStateId)){
				throw new IllegalArgumentException("UserStateHelper.getUserState: userStateId cannot be null");
			}
			if(Thread.currentThread() == mContext.getMainLooper().getThread()){
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						doGetUserState(userStateId);
					}
				});
			}else{
				doGetUserState(userStateId);
			}
		}
	}
	
	/**
	 * Checks the flag again because setEnable(false) can run between dispatch and execution. The
	 * saved result is not used: success means only that sendRequest returned without a
	 * LibException.
	 */
	private void doSaveUserState(final String saveId, final byte[] userState){
		if(isEnable()){
			try {
				GameStateSaveRequestData requestData = new GameStateSaveRequestData(mServiceUrl, mAppId, mCurrentUserId, saveId, userState);
				RequestProcessor.sendRequest(mContext, requestData);
				if(mDelegate != null){
					notifySuccessSaveState();
				}
			} catch (LibException e) {
				if(mDelegate != null){
					notifyErrorSave(e);
				}
			}
		}
	}
	
	private void doGetUserStates(){
		if(isEnable()){
			try {
				GameUserStatesRequestData requestData = new GameUserStatesRequestData(mServiceUrl, mAppId, mCurrentUserId);
				ArrayList<UserState> userStates = RequestProcessor.sendRequest(mContext, requestData);
				if(mDelegate != null){
					notifySuccessGetStates(userStates);
				}
			} catch (LibException e) {
				if(mDelegate != null){
					notifyErrorGetStates(e);
				}
			}
		}
	}
	
	/**
	 * Makes two requests in sequence: the first returns the URL of the stored state and the second
	 * downloads its bytes from that URL. A failure in either one is reported as errorGetUserState.
	 */
	private void doGetUserState(final String userStateId){
		if(isEnable()){
			try {
				GameStateSaveUrlRequestData requestData = new GameStateSaveUrlRequestData(mServiceUrl, mAppId, mCurrentUserId, userStateId);
				URL saveUrl = RequestProcessor.sendRequest(mContext, requestData);
				GameUserStateRequestData requestDataState = new GameUserStateRequestData(saveUrl);
				byte[] userState = RequestProcessor.sendRequest(mContext, requestDataState);
				if(mDelegate != null){
					notifySuccessGetState(userState);
				}
			} catch (LibException e) {
				if(mDelegate != null){
					notifyErrorGetState(e);
				}
			}
		}
	}
	
	/**
	 * The flag is checked when the runnable is posted, not when it runs, so disabling the helper
	 * afterwards does not cancel a callback that is already queued.
	 */
	private void notifyErrorSave(final LibException e){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.errorSaveUserState(e);
				}
			});		
		}
	}
	
	private void notifySuccessSaveState(){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.successSaveUserState();
				}
			});		
		}
	}
	
	private void notifyErrorGetStates(final LibException e){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.errorGetUserStateList(e);
				}
			});		
		}
	}
	
	private void notifySuccessGetStates(final ArrayList<UserState> userStates){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.successGetUserStateList(userStates);
				}
			});		
		}
	}
	
	private void notifyErrorGetState(final LibException e){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.errorGetUserState(e);
				}
			});		
		}
	}
	
	private void notifySuccessGetState(final byte[] userState){
		if(isEnable()){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mDelegate.successGetUserState(userState);
				}
			});		
		}
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Overrides whatever the constructor decided; the service URL and app id are not resolved
	 * again.
	 */
	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}	
}
