#!/usr/bin/env python3
"""Makes ARouter's route table from the code's @Route and @Interceptor annotations: the work that the
arouter-compiler annotation processor and the arouter-register plugin do in an Android build, which this
build has neither of (and ARouter's own start-up scan of the APK's dex files finds nothing on the JVM).

Writes com/alibaba/android/arouter/core/GeneratedRoutes.java under OUT_DIR. GeneratedRoutes.register(),
called once before ARouter.init, puts ARouter's own routes (its interceptor and autowired services, which
ARouter.init looks up) and each of the app's routes, providers and interceptors into ARouter's Warehouse.
Classes are looked up by name when it runs, so a routed class that is not in the build is skipped.
Args: SRC_DIR OUT_DIR"""
import os
import re
import sys

src, out = sys.argv[1], sys.argv[2]
ROUTE = re.compile(r'@(?:com\.alibaba\.android\.arouter\.facade\.annotation\.)?(Route|Interceptor)\s*\(([^)]*)\)'
                   r'(?:\s*@[\w.]+(?:\([^)]*\))?)*\s*'
                   r'(?:(?:public|protected|private|internal|final|abstract|open|sealed|data)\s+)*(?:class|object)\s+(\w+)')
routes, interceptors = [], []
for root, _, files in os.walk(src):
    for name in sorted(files):
        if not name.endswith(('.java', '.kt')):
            continue
        text = open(os.path.join(root, name), encoding='utf-8', errors='replace').read()
        if '@Route' not in text and '@Interceptor' not in text:
            continue
        pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = pkg.group(1) if pkg else ''
        for kind, args, cls in ROUTE.findall(text):
            fqcn = f'{pkg}.{cls}' if pkg else cls
            if kind == 'Route':
                path = re.search(r'path\s*=\s*"([^"]+)"', args)
                group = re.search(r'group\s*=\s*"([^"]+)"', args)
                if path and path.group(1).startswith('/') and path.group(1).count('/') >= 2:
                    g = group.group(1) if group else path.group(1).split('/')[1]
                    routes.append((path.group(1), g, fqcn))
            else:
                priority = re.search(r'priority\s*=\s*(-?\d+)', args)
                interceptors.append((int(priority.group(1)) if priority else 0, fqcn))

def lit(s):
    return '"' + s.replace('\\', '\\\\').replace('"', '\\"') + '"'

rows = ',\n'.join(f'        {{{lit(p)}, {lit(g)}, {lit(c)}}}' for p, g, c in sorted(set(routes)))
irows = ',\n'.join(f'        {{"{p}", {lit(c)}}}' for p, c in sorted(set(interceptors)))
code = f'''// Made by tools/arouter-routes.py from the code's @Route and @Interceptor annotations (see there).
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

public final class GeneratedRoutes {{
    /** path, group, class */
    private static final String[][] ROUTES = {{
{rows}
    }};
    /** priority, class */
    private static final String[][] INTERCEPTORS = {{
{irows}
    }};
    private static boolean registered;

    private GeneratedRoutes() {{
    }}

    /** ARouter's own route classes (made by arouter-compiler for arouter-api, found by its dex scan on a device). */
    private static final String LIBRARY_ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi";
    private static final String LIBRARY_PROVIDERS = "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi";

    /**
     * Puts the routes, providers and interceptors into ARouter's Warehouse; call it before ARouter.init,
     * which looks up ARouter's interceptor service. The second call does nothing.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void register() {{
        if (registered) return;
        registered = true;
        try {{
            ((IRouteRoot) Class.forName(LIBRARY_ROOT).getConstructor().newInstance()).loadInto(Warehouse.groupsIndex);
            ((IProviderGroup) Class.forName(LIBRARY_PROVIDERS).getConstructor().newInstance()).loadInto(Warehouse.providersIndex);
        }} catch (ReflectiveOperationException e) {{
            throw new IllegalStateException("ARouter's own routes are missing", e);
        }}
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        for (String[] route : ROUTES) {{
            Class<?> destination = load(route[2]);
            if (destination == null) continue;
            RouteType type = typeOf(destination);
            RouteMeta meta = RouteMeta.build(type, destination, route[0], route[1], null, -1, Integer.MIN_VALUE);
            Map<String, RouteMeta> group = groups.get(route[1]);
            if (group == null) {{
                group = new HashMap<>();
                groups.put(route[1], group);
            }}
            group.put(route[0], meta);
            if (type == RouteType.PROVIDER) {{
                // A provider is also found by the interface it serves.
                for (Class<?> c = destination; c != null; c = c.getSuperclass()) {{
                    for (Class<?> i : c.getInterfaces()) {{
                        if (i != IProvider.class && IProvider.class.isAssignableFrom(i)) {{
                            Warehouse.providersIndex.put(i.getName(), meta);
                        }}
                    }}
                }}
            }}
        }}
        for (final Map.Entry<String, Map<String, RouteMeta>> group : groups.entrySet()) {{
            try {{
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), atlas -> atlas.putAll(group.getValue()));
            }} catch (ReflectiveOperationException e) {{
                throw new IllegalStateException("cannot add route group " + group.getKey(), e);
            }}
        }}
        for (String[] interceptor : INTERCEPTORS) {{
            Class<?> c = load(interceptor[1]);
            if (c != null && IInterceptor.class.isAssignableFrom(c)) {{
                Warehouse.interceptorsIndex.put(Integer.parseInt(interceptor[0]), (Class<? extends IInterceptor>) c);
            }}
        }}
    }}

    private static Class<?> load(String name) {{
        try {{
            return Class.forName(name);
        }} catch (ClassNotFoundException | LinkageError e) {{
            return null;
        }}
    }}

    private static RouteType typeOf(Class<?> c) {{
        if (android.app.Activity.class.isAssignableFrom(c)) return RouteType.ACTIVITY;
        if (IProvider.class.isAssignableFrom(c)) return RouteType.PROVIDER;
        if (android.app.Service.class.isAssignableFrom(c)) return RouteType.SERVICE;
        if (android.app.Fragment.class.isAssignableFrom(c) || isAndroidxFragment(c)) return RouteType.FRAGMENT;
        return RouteType.UNKNOWN;
    }}

    private static boolean isAndroidxFragment(Class<?> c) {{
        for (Class<?> s = c; s != null; s = s.getSuperclass()) {{
            if (s.getName().equals("androidx.fragment.app.Fragment") || s.getName().equals("android.support.v4.app.Fragment")) return true;
        }}
        return false;
    }}
}}
'''
dest = os.path.join(out, 'com', 'alibaba', 'android', 'arouter', 'core')
os.makedirs(dest, exist_ok=True)
with open(os.path.join(dest, 'GeneratedRoutes.java'), 'w', encoding='utf-8') as f:
    f.write(code)

