/*
 * A router-registered singleton module. On app creation it initializes RouterInitializer with the
 * app context and registers every processor; it answers route lookups for a target from
 * RouteRegistry.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.List;

@RouterService(
        interfaces = {RouterServiceApi.class, Component.class},
        priority = 500,
        singleton = true
)
public class CroRouterModule extends BaseModule implements RouterServiceApi {

    @Override
    public void onAppCreate(AppEnvironment2 context) {
        super.onAppCreate(context);
        RouterInitializer.init(context.getContext());
        ProcessorRegistry.registerAll();
    }

    @Override
    public List<RouteService> getRouteServices(String target) {
        return RouteRegistry.getInstance(mAppContext.getContext()).getRoutes(target);
    }

}
