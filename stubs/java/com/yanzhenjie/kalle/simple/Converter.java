/*
 * Stand-in for Kalle's simple.Converter: turns a response into the callback's succeed/failed
 * types. Whatever it throws reaches the callback as ParseError.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

public interface Converter {

    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;
}
