/*
 * Decides whether the running app may log in by checking it against three blocklists parsed from a
 * JSON string: package names, MD5 hashes of the APK's AndroidManifest.xml entry, and file names
 * under META-INF/. IsAdmitLogin refills the lists through initPara and then runs the package,
 * manifest-hash and META-INF checks in that order, stopping at the first match. The checks only
 * read the lists, so initPara has to run before them. One shared instance keeps the Context given
 * when it was first created, and showDialog separately shows a non-cancelable notice whose OK
 * button ends the process.
 */
package com.soltaza.wrapper.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.soltaza.wrapper.util.HJGameRhelperUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class HJChannelCtrl {

    protected static final String TAG = HJChannelCtrl.class.getName();
    private Context context = null;
    private static volatile HJChannelCtrl hjChannelCtrl = null;

    private List<String>forbidCCPLoginPackages;
    private List<String>  forbidLoginMd5s;
    private List<String> forbidCPSLoginFiles;

    /**
     * Later calls return the existing instance and ignore their Context argument, so the stored
     * Context is whichever one came first.
     */
    public static HJChannelCtrl getInstance(Context context)
    {
        if (hjChannelCtrl == null) {
            synchronized (HJChannelCtrl.class) {
                if (hjChannelCtrl == null) {
                    hjChannelCtrl = new HJChannelCtrl(context);
                }
            }
        }
        return hjChannelCtrl;
    }

    /*
    * 构造函数
    */
    private HJChannelCtrl(Context context) {
        super();
        Log.d(TAG, "init");
        this.context = context;
        forbidCCPLoginPackages= new   ArrayList<String>();
        forbidCPSLoginFiles= new   ArrayList<String>();
        forbidLoginMd5s= new   ArrayList<String>();
    }

    /**
     * Appends each element of the array to the given list as a String. A null array leaves the
     * list unchanged, and an exception partway through stops the loop but keeps the elements
     * already added.
     */
    private void initList(JSONArray json,List<String> ls){
        Log.d(TAG, "initList");
        if(json==null)return;
        try {
            for (int i = 0; i < json.length(); i++) {
                Log.d(TAG, "ls add(string) :"+(json.getString(i)));
                ls.add(json.getString(i));
            }
            Log.d(TAG, "ls:"+ls.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * If data is not valid JSON the method returns before clearing anything, so the lists from any
     * earlier call stay in effect. Otherwise all three lists are cleared, and any key that is
     * missing or not an array leaves its list empty. For example, {"packageName":["a.b"]} yields
     * one package entry and empty MD5 and file lists.
     */
    private void initPara(String data){
        JSONObject json;
            try {
                json = new JSONObject(data);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

         forbidCCPLoginPackages.clear();
         forbidLoginMd5s.clear();
         forbidCPSLoginFiles.clear();
        initList(json.optJSONArray("packageName"),forbidCCPLoginPackages);
        initList(json.optJSONArray("manifest_md5"),forbidLoginMd5s);
        initList(json.optJSONArray("cps_files"),forbidCPSLoginFiles);
    }


    /**
     * ************* 判断渠道是否允许登录平台 **************************
     * @param data
     */
    public Boolean IsAdmitLogin(String data) {
        // The lists are refilled before any check runs. The checks below then return false at the
        // first match and true only when none matches, and a check that throws counts as no match.
        initPara(data);
        if(judgeForbidCurPackageLogin())return false;
        if(judgeForbidCurPackageLogin_ByMD5())return false;
        if( judgeForbidCurPackageLogin_CPS())return false;
        return true;
    }
    /**
     * Exact, case-sensitive match of the app's own package name against the package list.
     */
    private Boolean judgeForbidCurPackageLogin() {// **** 判断当前的真实所发的cps渠道，包名是否屏蔽 *****
        try {
            String curPackageName = context.getPackageName();
            Log.d(TAG, "curPackageName:" + curPackageName + ",");
            Log.d(TAG, "forbidCCPLoginPackagesa:"+forbidCCPLoginPackages.toString());
            if(forbidCCPLoginPackages.contains( curPackageName)){
                Log.d(TAG, "禁止包名:" + curPackageName);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }
    /**
     * Opens the installed APK as a zip and hashes every entry whose name contains
     * AndroidManifest.xml, returning true if any of those hashes is in the MD5 list. Read or zip
     * errors are logged and yield false, and the finally block closes the zip on every path,
     * including the early return.
     */
    private Boolean judgeForbidCurPackageLogin_ByMD5(){
        // ***** 按AndroidManifest.xml的md5查找是否屏蔽登陆 ******
        ZipFile zipFile = null;
        String apkName = context.getApplicationInfo().sourceDir;
        Log.d(TAG, "sourceDir:" + apkName);

        try {
           zipFile = new ZipFile(apkName);
            for (Enumeration<? extends ZipEntry> enumer = zipFile.entries(); enumer.hasMoreElements(); ) {
                ZipEntry entry = enumer.nextElement();
                entry.getName();
                if (entry.getName().contains("AndroidManifest.xml")) {

                    // The hex string carries no leading zeros (see getInputStreamMD5), so list
                    // entries have to be written in that same form to match.
                    String  md5 = getInputStreamMD5(zipFile.getInputStream(entry));
                    Log.d(TAG, "md5:" + md5);
                    if(forbidLoginMd5s.contains( md5 ))
                    {
                        Log.d(TAG, "禁止md5包:" + md5);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return  false;
    }

    /**
     * Scans entries whose name contains META-INF/ and skips MANIFEST.MF, CERT.SF and CERT.RSA,
     * ignoring case. For each remaining entry, the part of the name after its first slash is
     * compared with the file list. For example, META-INF/abc.txt is compared as abc.txt, and
     * META-INF/x/y.txt as x/y.txt.
     */
    private Boolean judgeForbidCurPackageLogin_CPS() {
		        // ***** 从文件查找是否屏蔽cps登陆 ******
		        ZipFile zipFile = null;
		        String apkName = context.getApplicationInfo().sourceDir;
		        Log.d(TAG, "sourceDir:" + apkName);

		        try {
		            zipFile = new ZipFile(apkName);
		            for (Enumeration<? extends ZipEntry> enumer = zipFile.entries(); enumer.hasMoreElements(); ) {
		                ZipEntry entry = enumer.nextElement();
		                if (entry.getName().contains("META-INF/")) {
		                    Log.d(TAG, (entry.getName() ) + ",");
		                        // The empty branches exist only to keep these three signing
		                        // entries out of the comparison.
		                        if(entry.getName().equalsIgnoreCase( "META-INF/MANIFEST.MF" ))
		                        {}
		                        else  if (entry.getName().equalsIgnoreCase( "META-INF/CERT.SF" ))
		                        {}
		                        else if(entry.getName().equalsIgnoreCase( "META-INF/CERT.RSA" ))
		                        {}
		                        else {
		                            Log.d(TAG, forbidCPSLoginFiles.toString() );
		                            String str = entry.getName().substring( entry.getName().indexOf("/")+1 );
		                            Log.d(TAG, str );
		                            if(forbidCPSLoginFiles.contains(str ))
		                            {
		                                Log.d(TAG, "禁止cps包：" + str);
		                                return true;
		                            }
		                        }

		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            if (zipFile != null) {
		                try {
		                    zipFile.close();
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		        }

		        return  false;
          }

    /**
     * Streams the input through MD5 in 1024-byte chunks and then closes it. BigInteger with signum
     * 1 reads the 16 digest bytes as a positive number, and toString(16) drops leading zeros, so a
     * digest whose first byte is 0x0a gives a 31-character lowercase string. Returns null for a
     * null stream or on any failure.
     */
    private static String getInputStreamMD5(InputStream inputStream) {
        if (inputStream == null) return null;
        byte buffer[] = new byte[1024];
        int len;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

  /**
   * Title and message come from string resources looked up by name. The stored Context has to be
   * one that can show a window, such as an Activity, for show() to succeed. With cancel disabled,
   * the only way out is OK, which calls System.exit(0).
   */
  public void showDialog()
    {
        new AlertDialog.Builder(context)
                .setTitle( HJGameRhelperUtil.getStringResIDByName(context, "forbid_login"))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable( false )
                .setMessage(HJGameRhelperUtil.getStringResIDByName(context, "forbid_login_msg")  )
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })

                .show();
    }
}
