package cube.service.instruction;

/**
 * 指令服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface InstructionService {
}
