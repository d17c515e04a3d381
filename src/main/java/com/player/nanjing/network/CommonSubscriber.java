package com.player.nanjing.network;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 网络请求的订阅者, 由 presenter 实现 onNext, onError 和 onComplete
 */
public abstract class CommonSubscriber<T> extends DisposableSubscriber<T> {
}
