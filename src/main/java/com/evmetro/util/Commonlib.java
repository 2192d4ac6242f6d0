/*
 * Holds app-wide static settings, display colours and shared mutable state, plus helpers for
 * several jobs: formatting the current time, colouring a price against its reference levels, and
 * mapping strings to stable integer IDs. Further helpers read and write text files in a folder on
 * external storage, store boolean and string flags in default shared preferences, check for an
 * active network, and serialize a feed object to app-private storage. Static fields such as intID
 * and hashtableid are shared by every caller, so IDs handed out stay fixed for the life of the
 * process. WriteFeed and ReadFeed use the same name-plus-.dat convention, so a feed written under
 * one name is read back under that same name.
 */
package com.evmetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evmetro.parser.RSSFeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class Commonlib {
	private static final String FILENAME = "myFile123.txt";
	private static final String TAG = "quote";
	private static final String AppName = "quote";

	public static CharSequence mTitle = "";

	public static String Market_infoData = "Market_Info.data";
	public static String SymbolList = "SymbolUsr.data";
	
	// Khai bao thoi gian update Index Info
	public static int timeUpdate_Index_Info = 6 * 1000;
	public static Object objSec_Info;
	
	// Khai bao file luu du lieu Sec_Info
	public static String Sec_infoData = "Sec_Info.data";
	public static int timeUpdate_Sec_Info = 1000;
	public static int timeChange_Index_Info = 2000;

	public static String SymbolAll = "SymbolAll.data";
	public static String UserFloor_code = "10";
	public static String User_code = "ACB,SSI,FPT,VCF,BBC"; // Default

	public static Object objIndex_Info;
	/**
	 * The embedded quote-comma separators mean that wrapping this value in single quotes yields a
	 * quoted list of four codes: '02','21','10','11'.
	 */
	public static String Floor_codeList = "02','21','10','11";
	/**
	 * Counter behind stringToID; it is incremented before each new ID is handed out, so the first
	 * new string gets 100001.
	 */
	public static int intID = 100000;
	public static int height = 600;
	public static int width = 400;
	public static int colorUp = Color.GREEN;
	public static int colorDown = Color.RED;
	public static int colorNochg = Color.YELLOW;
	public static int colorBasic = Color.YELLOW;
	public static int colorCeiling = Color.rgb(255, 0, 255);
	public static int colorFloor = Color.CYAN;
	public static int colorchange = Color.rgb(0, 0, 62);
	public static int colorchange2 = Color.rgb(0, 0, 0);
	public static int colorbackgroup = Color.BLACK;
	public static int colorbackgroup2 = Color.rgb(38, 38, 38);

	/**
	 * Maps an upper-cased string to its ID stored as text; only stringToID adds entries.
	 */
	public static Hashtable<String, String> hashtableid = new Hashtable<String, String>();

	public static String tick = "✓";
	public static String untick = "+";
	public static String Index_List = "1";
	public static int internetConnect = 0;
	public static String User_Data = "";
	public static String User_DataName = "";
	public static String User_DataNameDesc = "";
	public static String User_DataRoll = "";

	public static final String MySymbolFile = "mysymbol.dat";
	public static String feedFileName = "feednews";
	public static int position = 0;
	public static final String BackupFile = "backup" ;

	/**
	 * Formats the current moment with the given SimpleDateFormat pattern in the default locale; an
	 * invalid pattern is swallowed and an empty string returned.
	 */
	public static String getTime(String format) {
		String strReturn = "";
		try {
			SimpleDateFormat sd = new SimpleDateFormat(format);
			strReturn = sd.format(new Date()); // convert Date to String

		} catch (Exception ex) {

		}
		return strReturn;

	}

	/**
	 * All four values are parsed as floats; if any fails to parse or is null the method returns
	 * -1, which as a packed ARGB int equals Color.WHITE.
	 */
	public static int getColorPrice(String Price, String Basic, String Ceiling,
			String Floor) {

		int intReturn = -1;

		try {
			Float nbPrice = Float.parseFloat(Price);
			Float nbBasic = Float.parseFloat(Basic);
			Float nbCeiling = Float.parseFloat(Ceiling);
			Float nbFloor = Float.parseFloat(Floor);

			// Order matters: a zero price wins first, then an exact match with basic, ceiling and
			// floor in that order, so if basic equals ceiling the basic colour is used. Example:
			// price 25.5, basic 25, ceiling 26.7, floor 23.3 matches none exactly and is above
			// basic, giving colorUp.
			if (nbPrice == 0) {
				intReturn = Color.WHITE;
			} else if ((nbPrice - nbBasic) == 0) {
				intReturn = colorBasic;
			} else if ((nbPrice - nbCeiling) == 0) {
				intReturn = colorCeiling;
			}

			else if ((nbPrice - nbFloor) == 0) {
				intReturn = colorFloor;
			}

			else if (nbPrice > nbBasic) {
				intReturn = colorUp;
			} else if (nbPrice < nbBasic) {
				intReturn = colorDown;
			} else {
				// Reached only when a parsed value is NaN, since equality with basic is handled
				// above and otherwise one of the two comparisons holds.
				intReturn = colorNochg;
			}

		} catch (Exception ex) {

		}
		return intReturn;
	}

	/**
	 * Upper-casing makes lookups case-insensitive, so "acb" and "ACB" share one ID. A new string
	 * takes the next counter value, e.g. 100001 for the first and 100002 for the second. A null
	 * input throws inside the try, is logged and returns 0.
	 */
	public static int stringToID(String strInValue) {
		int intReturn = 0;

		try {
			// Kiem tra id string nay da ton tai trong hashtable hay chua
			String strIn = strInValue.toUpperCase();

			if (hashtableid.containsKey(strIn)) {
				intReturn = Integer.parseInt(hashtableid.get(strIn));

			} else {
				intID++;
				hashtableid.put(strIn, intID + "");
				intReturn = intID;

			}

		} catch (Exception ex) {
			Log.d("stringToID", "StringtoID Error");
		}

		return intReturn;
	}

	/**
	 * Always appends to the fixed FILENAME inside the AppName folder at the external storage root;
	 * mkdir creates only that single level.
	 */
	public static void writeToFile(String data) {
		try {

			String fullPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			// Create the folder.
			File dir = new File(Environment.getExternalStorageDirectory() + "/"
					+ AppName);

			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdir();
			}
			
			File myFile = new File(fullPath + File.separator + AppName + "/"
					+ FILENAME);

			// true opens the file in append mode, so repeated calls add to the end rather than
			// replacing it.
			FileOutputStream fOut = new FileOutputStream(myFile, true);

			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			try {
				myOutWriter.write(data);
			} finally {
				// Closing the writer first flushes its buffered characters into fOut before the
				// stream itself is closed.
				myOutWriter.close();
				fOut.close();
			}

		} catch (IOException e) {
			Log.e(TAG, "File write failed: " + e.toString());
		}
	
	}
	
	/**
	 * Same as the one-argument form but with a caller-chosen file name in the same folder; Append
	 * false truncates the file before writing.
	 */
	public static void writeToFile(String data, String fileName, boolean Append) {
		try {

			String fullPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			// Create the folder.
			File dir = new File(Environment.getExternalStorageDirectory()+"/"+AppName);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdir();
			}

			File myFile = new File(fullPath + File.separator + AppName + "/"
					+ fileName);

			FileOutputStream fOut = new FileOutputStream(myFile, Append);

			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			try {
				myOutWriter.write(data);
			} finally {
				myOutWriter.close();
				fOut.close();
			}

		} catch (IOException e) {
			Log.e(TAG, "File write failed: " + e.toString());
		}
	}
	
	// Read file
	public static String readFromFile(String FileName) {
		
		// Returns the whole file as text in the platform default charset, or an empty string if
		// the file is missing or an I/O error occurs.
		String ret ="";
		try {
			String fullPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			

			File myFile = new File(fullPath + File.separator + AppName + "/"
					+ FileName);

			//Read text from file
			byte[] bytes = new byte[(int) myFile.length()];

			//read file into bytes[]
			FileInputStream in = new FileInputStream(myFile);
			try {
				// The buffer was sized from myFile.length(), and one read call is used to fill it.
				in.read(bytes);
			}finally {
				in.close();
			}
		   
		   ret = new String(bytes);
			
			Log.d("GetFile",ret);
			
		} catch (FileNotFoundException ex) {
			ret = "";
			
		} catch (IOException ex) {
			ret ="";
		}

		return ret;
	}

	/**
	 * Returns true for a key that was never saved, because true is the default passed to
	 * getBoolean.
	 */
	public static Boolean loadSavedPreferences(Context activity, String key) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		 boolean checkBoxValue = sharedPreferences.getBoolean(key, true);

		return checkBoxValue;
	}

	/**
	 * commit writes synchronously; its boolean result is ignored.
	 */
	public static void savePreferences(Context activity, String key,
			boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * String variant; it takes an Activity rather than a Context, so only an Activity can be
	 * passed.
	 */
	public static void savePreferences(Activity activity, String key,
			String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Instance method, unlike the others, so a Commonlib object is needed to call it. Returns true
	 * whenever getActiveNetworkInfo gives a non-null result, and false if it gives null or the
	 * lookup throws.
	 */
	public boolean netConnect(Context ctx) {
		NetworkInfo info = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (info != null);
	}
	/**
	 * Serializes the whole feed with Java object serialization into app-private internal storage
	 * as fileName plus ".dat", replacing any earlier file of that name. writeObject succeeds only
	 * if RSSFeed is serializable, and any failure is only printed.
	 */
	public static void WriteFeed(RSSFeed data,String fileName,Context context)
	{
		FileOutputStream fOut = null;
        try {
            fOut =context.openFileOutput(fileName+".dat", Context.MODE_PRIVATE);
        	ObjectOutputStream oos =  new ObjectOutputStream(fOut);
        	oos.writeObject(data);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
          finally 
        {
            try 
            {
                fOut.close();
            } 
            catch(IOException e) 
            {
                e.printStackTrace();
            }
          
        }
	}
	
	/**
	 * Reads back what WriteFeed stored under the same name, e.g. "feednews" maps to feednews.dat.
	 * Returns null when the file does not exist or deserialization fails.
	 */
	public static RSSFeed ReadFeed(String fName,Context context)
	{
		RSSFeed feed = null;
		FileInputStream fileIn = null;
		String fileName = fName+".dat";
		File feedFile = context.getFileStreamPath(fileName);
		// Checking existence first returns null straight away instead of trying to open a missing
		// file.
		if(feedFile.exists() == false)
		{
			return feed;
		}
		
        try {
        	fileIn = context.openFileInput(fileName);
        	ObjectInputStream oin =  new ObjectInputStream(fileIn);
        	feed = (RSSFeed)oin.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
          finally 
        {
            try 
            {
           
                fileIn.close();
            } 
            catch(IOException e) 
            {
                e.printStackTrace();
            }
          
        }
        return feed;
	}
}
