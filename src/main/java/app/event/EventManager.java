/*
 * Routes events to listeners keyed by TrackerType, either as posts that return nothing or as value
 * requests answered by a single listener. Each public call first checks that the type has a
 * subscription. It then takes a ZPEEvent from the object pool or creates one, and fills it with
 * the type, the name and up to four arguments. Posts are delivered synchronously, after which the
 * event is cleaned and returned to the pool. Value requests go only to the single listener, which
 * must be a ResultListener. The subscribers map, filled by register, is the only state.
 */
package app.event;

import com.telteto.event.ZPEEvent;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pool.ObjectPool;

/**
 预留事件到通知对象的映射map
 */
public class EventManager {
    /**
     * Maps each TrackerType to one Subscription; this is a HashMap with no locking, and the shown
     * code only ever adds entries.
     */
    private final Map subscribers = new HashMap<TrackerType, EventManager.Subscription>() {
    };

    /**
     * Only the presence of the key is checked, so a type whose subscription holds no listener
     * still counts as registered; a miss is logged as a warning with the type's key and the event
     * name.
     */
    private boolean isRegistered(TrackerType eventTrack, String name) {
        if (subscribers.containsKey(eventTrack)) {
            return true;
        }

        ZPEDebug.LogW("zpe_common_notification","push not find "
                ,eventTrack.getKey(),
                " type:",name);

        return false;
    }

    private Object dispatchValue(TrackerType eventTrack, String name, Object arg1, Object arg2, Object arg3, Object arg4){
        ZPEEvent event = obtainEvent(eventTrack, name);
        if(event != null){
            event.resetData(eventTrack, name, arg1, arg2, arg3, arg4);

            return deliverForResult(event);
        }

        return null;
    }
    /**
     * The pool may return null, in which case a fresh event is built; either way the callers
     * overwrite its fields with resetData. If an exception occurs, it is logged, null may be
     * returned, and the callers then skip delivery.
     */
    private ZPEEvent obtainEvent(TrackerType eventTrack, String name){
        ZPEEvent event = null;

        try{
            event = ObjectPool.obtain(ZPEEvent.class);
            if(event == null){
                event = new ZPEEvent(eventTrack.getKey(), name);
            }
        }catch(Exception  e){
            ZPEDebug.LogE("ZPENotification getNFEvent=",e);
        }
        return event;
    }

    /**
     * The single listener takes precedence: while it is set, the list is not called, even if
     * register has added entries to it. An exception from any listener is logged and stops
     * delivery to the rest of the list.
     */
    private void deliverEvent(ZPEEvent event){
        if(event != null){
            try{
                Subscription subscription = (Subscription)subscribers.get(event.mEventTrack);

                //预留系列事件处理，链上事件顺序处理
                if(subscription != null){
                    EventListener listener = subscription.listener;
                    if (listener != null) {
                        // 只监听一个
                        listener.onEvent(event);
                    } else {
                        List listeners = subscription.listeners;
                        // 监听多个
                        if (listeners != null && !listeners.isEmpty()) {

                            for (EventListener l : (List<EventListener>) subscription.listeners) {
                                l.onEvent(event);
                            }
                        }
                    }
                }
            }catch(Exception e){
                ZPEDebug.LogE("ZPEEventMgr push=",e);
            }
        }
    }

    /**
     * Listeners must not keep the event after onEvent returns, because it is cleared and recycled
     * immediately and may be handed out by the next call.
     */
    private void deliverAndRecycle(ZPEEvent event){
        deliverEvent(event);
        event.clean();
        ObjectPool.recycle(event);
    }

    private void dispatchEvent(TrackerType eventTrack, String name, Object arg1, Object arg2, Object arg3, Object arg4){
        ZPEEvent event = obtainEvent(eventTrack, name);
        if(event != null){
            event.resetData(eventTrack, name, arg1, arg2, arg3, arg4);

            deliverAndRecycle(event);
        }
    }

    public Object requestValue(TrackerType eventTrack, String name){
        if(!isRegistered(eventTrack, name)){
            return null;
        }

        return dispatchValue(eventTrack, name, null, null, null, null);
    }

    public Object requestValueWithData(TrackerType eventTrack, String name, Object data){
        if(!isRegistered(eventTrack, name)){
            return null;
        }

        return dispatchValue(eventTrack, name, data, null, null, null);
    }

    public void post(TrackerType eventTrack, String name){
        if(!isRegistered(eventTrack, name)){
            return;
        }

        dispatchEvent(eventTrack, name, null, null, null, null);
    }

    public void postWithData(TrackerType eventTrack, String name, Object arg1){
        if(!isRegistered(eventTrack, name)){
            return;
        }

        dispatchEvent(eventTrack, name, arg1, null, null, null);
    }

    public void postWithTwoData(TrackerType eventTrack, String name, Object arg1, Object arg2){
        if(!isRegistered(eventTrack, name)){
            return;
        }

        dispatchEvent(eventTrack, name, arg1, arg2, null, null);
    }

    public void postWithThreeData(TrackerType eventTrack, String name, Object arg1, Object arg2, Object arg3){
        if(!isRegistered(eventTrack, name)){
            return;
        }

        dispatchEvent(eventTrack, name, arg1, arg2, arg3, null);
    }

    /**
     * Posts under a fixed event name, with the caller's name as the first argument and the bundle
     * as the second. The bundle is recycled as soon as this returns, even when the type is
     * unregistered, so listeners must copy anything they need.
     */
    public void postBundle(TrackerType eventTrack, String name, ZPEBundle bundle){
        postWithTwoData(eventTrack, "036d5bff5362c37094e3149067cbdaa9", name, bundle);
        bundle.recycle();
    }

    /**
     * Casts the single listener to ResultListener; if it is a plain EventListener, the cast
     * throws, the exception is logged and null is returned, which is also the result when the
     * subscription holds only a list.
     */
    protected Object deliverForResult(ZPEEvent event){
        if(event != null){
            try{
                Subscription subscription = (Subscription)subscribers.get(event.mEventTrack);
                if(subscription != null){
                    EventListener listener = subscription.listener;
                    if (listener != null) {
                        return ((ResultListener)listener).handleForResult(event);
                    }
                }
            }catch(Exception e){
                ZPEDebug.LogE("zpe_common", e);
            }
        }
        return null;
    }


    /**
     * For a new type, the flag chooses where the listener goes: true appends it to the list, false
     * sets it as the single listener. For an existing type, only true adds anything, so a second
     * non-repeat registration is ignored and the first listener is kept.
     */
    public void register(TrackerType eventTrack, EventListener listener, boolean isAllowedRepeat){
        if(!subscribers.containsKey(eventTrack)){
            Subscription subscription = new Subscription();

            if (isAllowedRepeat) {
                subscription.addListener(listener);
            } else {
                subscription.listener = listener;
            }

            subscribers.put(eventTrack, subscription);
        }else{
            if (isAllowedRepeat) {
                Subscription subscription = (Subscription)subscribers.get(eventTrack);
                if(subscription != null){
                    subscription.addListener(listener);
                }
            }
        }
    }

    public void subscribe(TrackerType eventTrack, EventListener listener){
        register(eventTrack, listener, false);
    }

    protected static class Subscription {
        public EventListener listener;
        public List listeners;

        public void addListener(EventListener l) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }

            this.listeners.add(l);
        }
    }
}
