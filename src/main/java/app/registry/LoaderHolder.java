/*
 * Two untyped fields serve three unrelated roles, and each role casts them differently. a() needs
 * a b4_2 and a String, registerList needs secondary to be a CompactMap like the one the
 * no-argument constructor builds, and then() needs a FirebaseMessaging and an ExecutorService.
 * Which methods may be called therefore depends on the objects passed in.
 */
package app.registry;

import android.os.Bundle;

import collection.CompactMap;

import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.p_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import keys.TypeKey;

import rpc.MessagingRpc;
import rpc.RpcMetadata;

import tasks.Task;
import tasks.TaskContinuation;

import tokens.TokenDeletionCallback;

public final class LoaderHolder implements d0_2, TaskContinuation

{
    public final Object primary;
    public final Object secondary;

    public LoaderHolder(Object primary, Object secondary) {
        this.primary   = primary;
        this.secondary = secondary;
    }

    public LoaderHolder() {
        this(new AtomicReference<Object>(), new CompactMap<>());
    }

    @Override
    public final b4_2 a(p_2 value)
    {
        // The secondary string and the given value go to the object that c() returned, and that
        // object, not primary, is what the method returns.
        b4_2                   copy = ((b4_2) primary).c();

        copy.f((String)secondary, value);

        return copy;
    }

    public final void registerList(Class t1, Class t2, Class t3, List<?> factories)
    {
        // Locking on the map serialises every writer that shares this map instance.
        synchronized((CompactMap)secondary)
        {
            ((CompactMap)secondary).put(new TypeKey(t1, t2, t3), factories);
        }
    }

    @Override
    public final Object then(Task task)
    {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) primary;
        ExecutorService executorService = (ExecutorService) secondary;
        // getClass() throws NullPointerException on a null reference, so these calls fail before
        // any RPC starts.
        firebaseMessaging.getClass();
        String token = (String) task.result();
        MessagingRpc topicsSubscriber = firebaseMessaging.e;

        topicsSubscriber.getClass();
        Bundle formattedBundle = new Bundle();
        // The request carries delete=1 along with the task's token. After the response is
        // extracted, TokenDeletionCallback runs on the held executor.
        formattedBundle.putString("delete", "1");

        return topicsSubscriber.extractResponse(topicsSubscriber.startRpc(token, RpcMetadata.senderIdFor(topicsSubscriber.app),
                "*", formattedBundle)
        ).continueOn(executorService, new TokenDeletionCallback(firebaseMessaging));
    }

}
