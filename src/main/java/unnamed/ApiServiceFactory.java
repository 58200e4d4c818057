package unnamed;

/**
 * <p>通过传入service接口文件的Class，构建符合该接口文件的实现类的对象</p>
 * <p>方法调用交给ServiceInvocationHandler处理</p>
 * <p>{@link ServiceFactory#createService(Class, ServiceHandler)}</p>
 *
 */
public final class ApiServiceFactory extends ServiceFactory {

    /**
     * Held as passed to the constructor.
     */
    public android.content.Context context;

    public ApiServiceFactory(android.content.Context context) {
        this.context = context;
    }

    /**
     * 通过传入的Class，构建符合该class的对象
     *
     * @param clazz   service api server 接口文件
     * @param handler 交给ServiceInvocationHandler的处理器
     * @return 构建出来的service实现类的对象
     */
    @Override
    public final <T> T createService(Class<T> clazz, final ServiceHandler handler) {
        // Each call builds a new proxy, and the handler is wrapped together with this factory.
        ServiceCreator creator = new ServiceCreator(new ServiceInvocationHandler(this, handler));
        return creator.create(clazz);
    }
}
