/*
 * Converts a ResultMsgData response into an RxJava Observable so a chain can be passed to flatMap
 * and fail on server-side errors. Only the first ResultMsg is examined. If its isSuccess is true,
 * the response passes through unchanged. Otherwise its code picks the error: "98" becomes
 * LoginExpiredException, and any other code becomes ApiException with that message and code. A
 * null or empty message list gives ServerDataException.
 */
package com.draratro.store.china.bean.result;

import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.exception.LoginExpiredException;
import com.draratro.store.china.exception.ServerDataException;

import rx.Observable;
import rx.functions.Func1;

public class FuncResultData<T extends ResultMsgData> implements Func1<T, Observable<T>> {


	@Override
	public Observable<T> call(T t) {


		//正常数据
		if (t.getResultMsg() != null && t.getResultMsg().size() > 0 && t.getResultMsg().get(0).isSuccess()) {

			return Observable.just(t);

		} else if (t.getResultMsg() != null && t.getResultMsg().size() > 0){

			// The string literal comes first in the equals call, so a null code falls through to
			// ApiException instead of throwing.
			if("98".equals(t.getResultMsg().get(0).getCode())){

				return Observable.error(new LoginExpiredException("登录信息失效，请重新登录验证"));

			}else{

				return Observable.error(new ApiException(t.getResultMsg().get(0).getMessage(),t.getResultMsg().get(0).getCode()));

			}

		} else {

			return Observable.error(new ServerDataException("服务器数据异常"));

		}



	}


}
