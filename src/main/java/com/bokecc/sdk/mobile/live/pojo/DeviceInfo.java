/*
 * Builds and caches three URL-safe Base64 strings about the device: its Android ID, a
 * semicolon-separated summary of OS version, model, screen size and ID, and a user-agent line.
 * Each getter computes its value once, stores it in a field and returns the cached field
 * afterwards. A computation that throws leaves its field null, so the next call tries again.
 * getPhoneInfo reads the raw androidId field, which only getAndroidId sets, so getAndroidId must
 * run first for the summary to carry a real ID.
 */
package com.bokecc.sdk.mobile.live.pojo;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private String phoneInfo;
	private String androidId;
	private String encodeAndroidId;
	private String userAgent;
	
	public String getAndroidId()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1180,
				new Class[0], String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		// The cache check is on the encoded value, so a null left by a failed attempt makes the
		// work run again.
		if (encodeAndroidId == null)
		{
			try
			{
				androidId = Tools.getAndroidID();
				byte[] mFlagBs = Base64.encode(
						androidId.getBytes("UTF-8"), Base64.URL_SAFE);
				// An empty raw ID yields "" instead of its encoding; trim strips the trailing
				// newline Base64 adds under these flags.
				encodeAndroidId = TextUtils.isEmpty(androidId) ? "" : new String(
						mFlagBs).trim();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return encodeAndroidId;
	}

	public String getPhoneInfo()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1181,
				new Class[0], String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		if (phoneInfo == null)
		{
			try
			{
				// Each piece starts as "" so a failed encoding blanks only that piece.
				String sv = "",pm = "", ss = "";
				try
				{
					sv = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				try
				{
					pm = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				ss = Tools.getScreenWidth() + "*" + Tools.getScreenHeight();
				// Produces e.g. "sv=<ver>;pm=<model>;ss=1080*1920;did=<id>;" where did is the raw,
				// unencoded ID; if getAndroidId has not run, it reads "null".
				String phoneInfo_ = "sv=" + sv + ";" + "pm=" + pm + ";" + "ss="
						+ ss + ";" + "did=" + androidId + ";";

				byte[] mFlagBs = Base64.encode(
						phoneInfo_.getBytes(), Base64.URL_SAFE);
				phoneInfo = new String(mFlagBs).trim();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return phoneInfo;
	}

	public String getUserAgent()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1179,
				new Class[0], String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		if (userAgent == null)
		{
			try
			{
				// VM name, VM version, Android release, manufacturer and build ID fill the five
				// placeholders in that order.
				String ua = String.format("%s/%s (Linux; Android %s; %s Build/%s)",
						System.getProperty("java.vm.name"),
						System.getProperty("java.vm.version"),
						Build.VERSION.RELEASE,
						Build.MANUFACTURER,
						Build.ID);

				byte[] userAgentBuf = Base64.encode(
						ua.getBytes("UTF-8"), Base64.URL_SAFE);
				userAgent = new String(userAgentBuf).trim();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return userAgent;
	}
}
