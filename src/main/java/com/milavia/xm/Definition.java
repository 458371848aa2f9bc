/*
 * Represents a video clarity level as an int code plus a file size, and converts between those int
 * codes and the server's string codes. An instance is built either from a raw code or from an
 * episode entity's definition, whose string code goes through converToIntDefinition;
 * getStringDefinition maps back through converToStringDefinition.
 */
package com.milavia.xm;

import android.text.TextUtils;

import com.obrilor.video.mobile.entity.FSMediaEpisodeEntity;

public class Definition {

    public final static int  CLARITY_NONE= -1;//不可用
	public final static int  CLARITY_LOW = 0;  //标清
	public final static int  CLARITY_NORMAL = 1; 	//高清
	public final static int  CLARITY_HIGH = 2;
	public final static int  CLARITY_SUPPER = 3;
	
	public final static String FS_DEFINITION_DVD = "dvd";
    public final static String FS_DEFINITION_TV = "tv";
    public final static String FS_DEFINITION_SD = "sdvd";
    public final static String FS_DEFINITION_HD = "hd";
    
    /**
     * Holds one of the CLARITY_ constants; fileSize is filled only by the entity constructor and
     * stays 0 otherwise.
     */
    public int mDefinition = 0;
    public long fileSize;

	/**
     * @param mDefinition 为上边四个的一码
     */
    public Definition(int mDefinition) {
        this.mDefinition = mDefinition;
    }


    
    /**
     * The entity must be non-null; its code string goes through converToIntDefinition, so an
     * unknown code becomes CLARITY_LOW.
     */
    public Definition(FSMediaEpisodeEntity.Definition definition){
    	this.mDefinition = converToIntDefinition(definition.getCode());
    	this.fileSize = definition.getFileSize();
    }
    
    /**
     * @param definition tv，dvd，sdvd,hd
     * @return LOW,NORMAL,HIGH,SUPPER
     */
    public static int converToIntDefinition(String definition){
        // TextUtils.equals is null-tolerant, so a null code falls through every branch to
        // CLARITY_LOW; "sdvd" maps to the top level CLARITY_SUPPER and "hd" to CLARITY_HIGH.
        if(TextUtils.equals(definition, Definition.FS_DEFINITION_TV)){//标清
            return Definition.CLARITY_LOW;
        }
        else if(TextUtils.equals(definition, Definition.FS_DEFINITION_DVD)){//高清
            return Definition.CLARITY_NORMAL;
        }
        else if(TextUtils.equals(definition, Definition.FS_DEFINITION_HD)){//超清
        	return Definition.CLARITY_HIGH;
        }
        else if(TextUtils.equals(definition, Definition.FS_DEFINITION_SD)){
            return Definition.CLARITY_SUPPER;
        }
        else {
            return Definition.CLARITY_LOW;
        }
    }


    /***
     * 返回清晰度
     */
    public static String converToStringDefinition(int definition){
        // Starts at "tv" so the default branch, e.g. CLARITY_NONE (-1), returns "tv"; codes 0 to 3
        // round-trip with converToIntDefinition.
        String str = Definition.FS_DEFINITION_TV;
        switch (definition) {
            case Definition.CLARITY_LOW:
                str = Definition.FS_DEFINITION_TV;
                break;
            case Definition.CLARITY_NORMAL:
                str = Definition.FS_DEFINITION_DVD;
                break;
            case Definition.CLARITY_HIGH:
            	str = Definition.FS_DEFINITION_HD;
                break;
            case Definition.CLARITY_SUPPER:
                str = Definition.FS_DEFINITION_SD;
                break;
            default:
                break;
        }
        return str;
    }

    public String getStringDefinition(){
    	return converToStringDefinition(mDefinition);
    }
    
    
	@Override
	public String toString() {
		return "Definition [mDefinition=" + mDefinition + ", fileSize="
				+ fileSize + "]";
	}
    
}
