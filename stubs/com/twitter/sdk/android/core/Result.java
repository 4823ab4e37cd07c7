// Stand-in for the Twitter Kit for Android (com.twitter.sdk.android.core.Result): what a successful login hands on.
package com.twitter.sdk.android.core;

public class Result<T> {
}
