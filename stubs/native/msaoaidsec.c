/* Stand-in for the MIIT MSA device-id SDK's native library (libmsaoaidsec.so), which
 * MainApplication loads with System.loadLibrary("msaoaidsec"). No registry serves it; this empty
 * library only lets the load succeed. */
int msaoaidsec_stub;
