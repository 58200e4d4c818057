package unnamed;

import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew;

import java.util.HashMap;
import java.util.Map;

/**
 * The last face simulation, kept in memory so its pages can be reopened without asking again:
 * the cheek-style classes and the result of each class (the image simulation's
 * PlasticImageBeanNew or the 3D simulation's PlasticImageBean, whichever flow ran last; a new
 * scan clears both).
 */
public class PlasticCache {

    private static final PlasticCache INSTANCE = new PlasticCache();

    private CheekClassifyBean classifyBean;
    private final Map<Integer, Object> results = new HashMap<>();

    public static PlasticCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        classifyBean = null;
        results.clear();
    }

    public synchronized void saveCheekClassify(CheekClassifyBean bean) {
        classifyBean = bean;
    }

    public void saveCheekClassifyLegacy(CheekClassifyBean bean) {
        saveCheekClassify(bean);
    }

    public void saveClassifyBean(CheekClassifyBean bean) {
        saveCheekClassify(bean);
    }

    public synchronized CheekClassifyBean getCheekClassify() {
        return classifyBean;
    }

    public CheekClassifyBean getClassifyBean() {
        return getCheekClassify();
    }

    public synchronized void savePlasticNew(int classifyId, PlasticImageBeanNew bean) {
        results.put(classifyId, bean);
    }

    public synchronized void savePlastic(int classifyId, PlasticImageBean bean) {
        results.put(classifyId, bean);
    }

    public synchronized void put(int classifyId, Object bean) {
        results.put(classifyId, bean);
    }

    /** The result kept for the class, typed as the caller's flow expects it. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getPlasticImage(int classifyId) {
        return (T) results.get(classifyId);
    }

    /** The image simulation's result for the class, or null. */
    public synchronized PlasticImageBeanNew getCached(int classifyId) {
        Object bean = results.get(classifyId);
        return bean instanceof PlasticImageBeanNew ? (PlasticImageBeanNew) bean : null;
    }

    public synchronized PlasticImageBean getPlasticImageBean(int classifyId) {
        Object bean = results.get(classifyId);
        return bean instanceof PlasticImageBean ? (PlasticImageBean) bean : null;
    }
}
