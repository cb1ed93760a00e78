/*
 * Stand-in for Kalle's Headers: the response header fields, passed through to SimpleResponse.
 */
package com.yanzhenjie.kalle;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
