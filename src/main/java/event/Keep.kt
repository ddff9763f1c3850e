package event

/**
 * Marks a class whose instances EventBusHelper registers with EventBus. It must stay visible at
 * run time, because EventBusHelper checks it with isAnnotationPresent.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Keep
