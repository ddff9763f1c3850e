// Stand-in for the LRouter router (com.aleyn.router.LRouter): pages are the manifest's activities carrying @Route.
package com.aleyn.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.aleyn.annotation.Route
import com.aleyn.router.core.LRouterInterceptor
import com.aleyn.router.core.NavCallback
import com.aleyn.router.core.Navigator

object LRouter {
    private val routes = HashMap<String, Class<*>>()
    private val interceptors = ArrayList<Pair<Byte, LRouterInterceptor>>()
    private var appContext: Context? = null

    /** Registers every activity of the app's manifest that declares a @Route path. */
    fun init(context: Context) {
        appContext = context.applicationContext
        @Suppress("DEPRECATION")
        val activities = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities ?: return
        for (info in activities) {
            val cls = try {
                Class.forName(info.name, false, context.classLoader)
            } catch (e: ClassNotFoundException) {
                continue
            }
            cls.getAnnotation(Route::class.java)?.let { routes[it.path] = cls }
        }
    }

    /** Interceptors run before each navigation, highest priority first. */
    fun addInterceptor(priority: Byte, interceptor: LRouterInterceptor) {
        interceptors.add(priority to interceptor)
        interceptors.sortByDescending { it.first }
    }

    fun build(url: String?, intent: Intent? = null): Navigator.Builder = Navigator.Builder(url, intent)

    /** Fills the target's route parameters through its generated `<Class>__LRouter$$Autowired` object. */
    fun inject(target: Any?) {
        if (target == null) return
        val injector = try {
            Class.forName(target.javaClass.name + "__LRouter\$\$Autowired", true, target.javaClass.classLoader)
        } catch (e: ClassNotFoundException) {
            return
        }
        injector.getMethod("autowiredInject", Any::class.java).invoke(null, target)
    }

    internal fun navigate(start: Navigator, context: Context?, callback: NavCallback?) {
        var navigator = start
        for ((_, interceptor) in interceptors) {
            navigator = interceptor.intercept(navigator) ?: run {
                callback?.onInterrupt(start)
                return
            }
        }
        val target = routes[navigator.path]
        val ctx = context ?: appContext
        if (target == null || ctx == null) {
            callback?.onLost(navigator)
            return
        }
        callback?.onFound(navigator)
        val intent = Intent(ctx, target)
        navigator.intent?.let { intent.putExtras(it).addFlags(it.flags) }
        intent.putExtras(navigator.bundle)
        val launcher = navigator.activityLauncher
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
        callback?.onArrival(navigator)
    }
}
