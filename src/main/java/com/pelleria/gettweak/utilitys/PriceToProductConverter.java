/*
 * Turns a price string or a number of draws into one of twenty product SKU strings of the form
 * com.pelleria.gettweak.editN, and turns a dollar price into a localized price read from the
 * static productsList. The two SKU converters are independent if/else chains, and
 * priceToLocalPrice only reads productsList, so that list must already hold enough products before
 * it is called. The remaining methods work on the app's cache directory: isClearCacheNeeded adds
 * up its size against a fixed limit, and deleteCache removes it through the recursive deleteDir.
 */
package com.pelleria.gettweak.utilitys;

import android.content.Context;
import android.util.Log;

import com.pelleria.gettweak.object.IAPProduct;

import java.io.File;
import java.util.ArrayList;

public class PriceToProductConverter {

    /**
     * These twenty constants hold the same strings that priceToProduct and nrDrawsToProduct
     * return, but both methods write the strings out literally, so a changed SKU has to be edited
     * in all three places.
     */
    public static final String ITEM_SKU1 = "com.pelleria.gettweak.edit1";
    public static final String ITEM_SKU2 = "com.pelleria.gettweak.edit2";
    public static final String ITEM_SKU3 = "com.pelleria.gettweak.edit3";
    public static final String ITEM_SKU4 = "com.pelleria.gettweak.edit4";
    public static final String ITEM_SKU5 = "com.pelleria.gettweak.edit5";
    public static final String ITEM_SKU6 = "com.pelleria.gettweak.edit6";
    public static final String ITEM_SKU7 = "com.pelleria.gettweak.edit7";
    public static final String ITEM_SKU8 = "com.pelleria.gettweak.edit8";
    public static final String ITEM_SKU9 = "com.pelleria.gettweak.edit9";
    public static final String ITEM_SKU10 = "com.pelleria.gettweak.edit10";
    public static final String ITEM_SKU11 = "com.pelleria.gettweak.edit11";
    public static final String ITEM_SKU12 = "com.pelleria.gettweak.edit12";
    public static final String ITEM_SKU13 = "com.pelleria.gettweak.edit13";
    public static final String ITEM_SKU14 = "com.pelleria.gettweak.edit14";
    public static final String ITEM_SKU15 = "com.pelleria.gettweak.edit15";
    public static final String ITEM_SKU16 = "com.pelleria.gettweak.edit16";
    public static final String ITEM_SKU17 = "com.pelleria.gettweak.edit17";
    public static final String ITEM_SKU18 = "com.pelleria.gettweak.edit18";
    public static final String ITEM_SKU19 = "com.pelleria.gettweak.edit19";
    public static final String ITEM_SKU20 = "com.pelleria.gettweak.edit20";

		 /**
		  * priceToLocalPrice uses the whole-dollar part of a price as the index into this list, so
		  * position 4 is read for "$4.99".
		  */
		 public static ArrayList <IAPProduct> productsList = new ArrayList <IAPProduct>();

		 
		   public static ArrayList <IAPProduct> productsListUnlockProducts = new ArrayList <IAPProduct>();

		 /**
		  * Starts false and is never changed by any method of this class.
		  */
		 public static boolean isProductListFilled = false;
    
    
    // Metoda sherben me nderru ID e produktit sipas cmimit
    public static String priceToProduct(String price){
    	
    	// Stays empty when nothing matches, so callers get "" rather than null for an unknown
    	// price.
    	String productSKU="";
    	
    	// Heqim prej stringut $ dhe Space
		String priceString=price.replace("$", "").replace(" ", "");
		
		// Each price X.99 maps to editN with N = X + 1, for X from 0 to 19; for example "2.99"
		// gives edit3. The comparison is an exact string match, so the price is never parsed as a
		// number.
		if(priceString.equalsIgnoreCase("0.99")){
			productSKU ="com.pelleria.gettweak.edit1";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			}
		else if(priceString.equalsIgnoreCase("1.99")){
			productSKU ="com.pelleria.gettweak.edit2";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("2.99")){
			productSKU ="com.pelleria.gettweak.edit3";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("3.99")){
			productSKU ="com.pelleria.gettweak.edit4";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("4.99")){
			productSKU ="com.pelleria.gettweak.edit5";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("5.99")){
			productSKU ="com.pelleria.gettweak.edit6";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("6.99")){
			productSKU ="com.pelleria.gettweak.edit7";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("7.99")){
			productSKU ="com.pelleria.gettweak.edit8";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("8.99")){
			productSKU ="com.pelleria.gettweak.edit9";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("9.99")){
			productSKU ="com.pelleria.gettweak.edit10";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("10.99")){
			productSKU ="com.pelleria.gettweak.edit11";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("11.99")){
			productSKU ="com.pelleria.gettweak.edit12";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("12.99")){
			productSKU ="com.pelleria.gettweak.edit13";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("13.99")){
			productSKU ="com.pelleria.gettweak.edit14";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("14.99")){
			productSKU ="com.pelleria.gettweak.edit15";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("15.99")){
			productSKU ="com.pelleria.gettweak.edit16";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("16.99")){
			productSKU ="com.pelleria.gettweak.edit17";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("17.99")){
			productSKU ="com.pelleria.gettweak.edit18";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("18.99")){
			productSKU ="com.pelleria.gettweak.edit19";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else if(priceString.equalsIgnoreCase("19.99")){
			productSKU ="com.pelleria.gettweak.edit20";
			Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
	    	}
		else{
			productSKU="";
			Log.e("PriceToProductConverter","1Error asnje Qmim nuk u perputh me Produkt ");
			}	
		return productSKU;
    }
    
    
		// Metoda kthen ID e produktit sipas numrit te vizatimeve
		    public static String nrDrawsToProduct(String nrDraws){
		    	
		    	String productSKU="";
		    	
				// The draw count N maps straight to editN for N from 1 to 20, so
				// nrDrawsToProduct("3") and priceToProduct("2.99") give the same SKU. The input is
				// not trimmed, so " 3" or "03" matches nothing.
				if(nrDraws.equalsIgnoreCase("1")){
					productSKU ="com.pelleria.gettweak.edit1";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
					}
				else if(nrDraws.equalsIgnoreCase("2")){
					productSKU ="com.pelleria.gettweak.edit2";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("3")){
					productSKU ="com.pelleria.gettweak.edit3";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("4")){
					productSKU ="com.pelleria.gettweak.edit4";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("5")){
					productSKU ="com.pelleria.gettweak.edit5";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("6")){
					productSKU ="com.pelleria.gettweak.edit6";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("7")){
					productSKU ="com.pelleria.gettweak.edit7";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("8")){
					productSKU ="com.pelleria.gettweak.edit8";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("9")){
					productSKU ="com.pelleria.gettweak.edit9";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("10")){
					productSKU ="com.pelleria.gettweak.edit10";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("11")){
					productSKU ="com.pelleria.gettweak.edit11";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("12")){
					productSKU ="com.pelleria.gettweak.edit12";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("13")){
					productSKU ="com.pelleria.gettweak.edit13";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("14")){
					productSKU ="com.pelleria.gettweak.edit14";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("15")){
					productSKU ="com.pelleria.gettweak.edit15";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("16")){
					productSKU ="com.pelleria.gettweak.edit16";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("17")){
					productSKU ="com.pelleria.gettweak.edit17";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("18")){
					productSKU ="com.pelleria.gettweak.edit18";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("19")){
					productSKU ="com.pelleria.gettweak.edit19";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else if(nrDraws.equalsIgnoreCase("20")){
					productSKU ="com.pelleria.gettweak.edit20";
					Log.e("PriceToProductConverter","ProductSKU: " +productSKU);
			    	}
				else{
					productSKU="";
					Log.e("PriceToProductConverter","2Error asnje Qmim nuk u perputh me Produkt ");
				}	
				return productSKU;
				
			
					      
		    }

	/**
	 * This method returns the localized price of the product whose index is the whole part of the given $ price
	 * @param price price in $
	 * @return localized price
	 */
		    public static String priceToLocalPrice(String price){
		    	// After "$" and spaces are removed the text is parsed as a double, and the cast
		    	// drops the fraction: "$ 5.99" becomes 5.99 and then 5. Text that is not a number
		    	// makes parseDouble throw NumberFormatException.
		    	int priceInt =(int) Double.parseDouble(price.replace("$", "").replace(" ", ""));
		    	Log.e("PriceToProductConverter", "priceInt"+priceInt);
		    	
		    	
		    	// The list must have more than priceInt entries, otherwise get throws
		    	// IndexOutOfBoundsException. For "$19.99" this means at least 20 products.
		    	return productsList.get(priceInt).getPrice();
		    	
		    }
		    
		    
		    /**
		     * Any exception from getCacheDir or deleteDir is caught and dropped, and the boolean
		     * from deleteDir is not used, so the caller cannot tell whether the cache was actually
		     * cleared.
		     */
		    public static void deleteCache(Context context) {
			    try {
			            File dir =context.getCacheDir();
			            // deleteDir is given the cache directory itself, so if all its children
			            // are removed the directory is deleted as well.
			            deleteDir(dir);
			    } catch (Exception e) {}
			}

			/**
			 * This method deletes a file or a directory with all its contents
			 * @param dir file or directory to delete
			 * @return true if everything was deleted
			 */
			public static boolean deleteDir(File dir) {
			    // Directories are emptied depth-first before they are deleted, because File.delete
			    // succeeds on a directory only when it is empty.
			    if (dir!= null && dir.isDirectory()) {
			        String[] children = dir.list();
			        for (int i = 0; i < children.length; i++) {
			            // Each child goes through this same method, so nested directories are
			            // cleared at every depth.
			            boolean success = deleteDir(new File(dir, children[i]));
			            // The first child that cannot be deleted stops the walk and returns false,
			            // so its later siblings and the parent directory are left in place.
			            if (!success) {
			                return false;
			            }
			        }
			        // Returns true only when this directory itself could be removed after all its
			        // children were gone.
			        return dir.delete();
			    } else if(dir!= null && dir.isFile()) {
			        return dir.delete();
			    } else {
			        // A null reference, or a path that is neither a directory nor a file (for
			        // example one that does not exist), returns false without touching anything.
			        return false;
			    }
			}
			
			/**
			 * This method check if the cache is full & needs to be clear
			 * @param context
			 * @return -> true if is Needed 
			 */
			public static boolean isClearCacheNeeded(Context context) {
				boolean isNeeded = false;
				long sizeCache = 0;
				File cacheDirectory = context.getCacheDir();
		        // Only the direct entries of the cache directory are listed; the loop below does
		        // not descend into subdirectories.
		        File[] Files = cacheDirectory.listFiles();
		        for(File f : Files) {
		        	// The total is in bytes and held in a long, so large caches do not overflow an
		        	// int; three files of 40,000,000 bytes give 120,000,000.
		        	sizeCache = sizeCache + f.length();
		        }
		        
		        // Clean cache when is more the 100 MB 100000000
		        if(sizeCache > 100000000) {
		        	Log.e("cacheDirectory", "cacheDirectory size:"+sizeCache);
		        	isNeeded = true;
		        }
		        return isNeeded;
			}
		    
}
