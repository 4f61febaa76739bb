package com.sydato.attendees.blocklist;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/** The signed-in user's blocklist for a screen: loaded when the view model is made, reloaded on request. */
public class BlocklistViewModel extends ViewModel {

    private final BlocklistRepository repository = BlocklistRepository.getInstance();
    private final LiveData<BlocklistInfo> blocklistInfo =
            FlowLiveDataConversions.asLiveData(repository.getBlocklistInfo());

    public BlocklistViewModel() {
        repository.refreshBlocklistInfo();
    }

    public LiveData<BlocklistInfo> getBlocklistInfo() { return blocklistInfo; }

    public void refreshBlocklistInfo() {
        repository.refreshBlocklistInfo();
    }
}
