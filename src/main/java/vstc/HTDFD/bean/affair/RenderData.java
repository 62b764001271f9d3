package vstc.HTDFD.bean.affair;

/**
 * 渲染数据模型
 */
public class RenderData {
}
