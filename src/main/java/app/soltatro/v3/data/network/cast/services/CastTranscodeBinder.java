/*
 * Serves the ICastTranscodeService binder calls by forwarding each one to the CastTranscodeService
 * it was created with. pause closes the server's open connections, startCast switches to the given
 * device, and the getters report the server's address, port and source URL. The service is held
 * weakly, so the binder alone does not keep it reachable.
 */
package app.soltatro.v3.data.network.cast.services;

import java.lang.ref.WeakReference;

public class CastTranscodeBinder extends ICastTranscodeService.Stub {

    private WeakReference<CastTranscodeService> service;

    public CastTranscodeBinder(CastTranscodeService service) {
        this.service = new WeakReference<>(service);
    }

    @Override
    public void pause() {
        getService().pauseServer();
    }

    @Override
    public String getAddress() {
        return getService().getAddress();
    }

    @Override
    public String getSourceUrl(String address) {
        return getService().getSourceUrl(address);
    }

    @Override
    public int getPort() {
        return getService().getPort();
    }

    @Override
    public void startCast(CastDevice device) {
        getService().switchDevice(device);
    }

    @Override
    public void stopCast() {
        getService().stopCast();
    }

    private CastTranscodeService getService() {
        return service.get();
    }
}
