/*
 * Empty base type whose only content is the Serializable marker.
 */
package com.bm.guake.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
