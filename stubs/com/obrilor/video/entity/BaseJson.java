package com.obrilor.video.entity;

import java.io.Serializable;

/**
 * Stand-in for the video SDK core's JSON entity base (core can't be had): entities are plain
 * fields named as on the wire, read and written by Gson.
 */
public class BaseJson implements Serializable {
}
