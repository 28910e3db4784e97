/*
 * Defines the device protocol's values: status codes 100 to 104 with a mutable holder for a status
 * and error code pair, result error codes 0 to 2, resource name strings and a port count limit of
 * 8.
 */
package com.melmerix.programtool.data.device;

public class DeviceProtocol {

    public static class Status {

        /**
         * 状态：空闲
         * 意味着没有执行任何任务
         */
        public static final int STATUS_IDLE = 100;

        /**
         * 状态： 配置中
         * 意味着正在加载脚本中
         */
        public static final int STATUS_CONFIG = 101;

        /**
         * 状态：正在执行中
         * 意味着正在执行脚本中
         */
        public static final int STATUS_RUNNING = 102;

        /**
         * 状态：暂停
         */
        public static final int STATUS_PAUSE = 103;


        /**
         * 错误状态
         */
        public static final int STATUS_ERROR = 104;

        /**
         * Both fields start at 0 until set. For errorcode, 0 matches ERROR_CODE_DONE, but for
         * status, 0 matches none of the status constants.
         */
        private int status;
        private int errorcode;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String toString() {
            // Prints, for example, {status=102, errorcode=0}.
            return "{" +
                    "status=" + status +
                    ", errorcode=" + errorcode +
                    '}';
        }
    }

    public static class ErrorCode {
        /**
         * 操作成功
         */
        public static final int ERROR_CODE_DONE = 0;

        /**
         * 状态错误，无法执行对应的请求
         */
        public static final int ERROR_CODE_WRONG_STATUS = 1;

        /**
         * 没有进行执行任何动作
         */
        public static final int ERROR_CODE_EXECUTE_FAIL = 2;

    }

    public static class Resource {

        /**
         * The text "None" is a resource name of its own and is not the same as a null reference.
         */
        public static final String NONE = "None";

        public static final String LIGHT = "light";

        public static final String COLOR = "color";

        public static final String CRASH = "crash";

        public static final String STEERING = "steering";

        public static final String MOTOR = "motor";

        public static final String ULTRASONIC = "ultrasonic";

        public static final int MAX_PORT_COUNT = 8;

    }
}
