/*
 * Asks a RemoteBidder for all bids in one call on SCHEDULED_EXECUTOR and waits up to the
 * configured timeout. Any failure, interruption or timeout yields an empty list, so the caller
 * always gets a list to insert.
 */
package com.jh.dbtbid.auction;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.util.ThreadPools;
import com.jh.dbtbid.remote.BidderResponse;
import com.jh.dbtbid.remote.RemoteBid;
import com.jh.dbtbid.remote.RemoteBidder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RemoteBidRunner extends BidRunner {

    private static final String TAG = "RemoteAuctionRunner";

    protected static List<RemoteBid> getRemoteBids(final String auctionId,
            final RemoteBidder remoteBidder, AuctionConfig config) {

        Future<BidderResponse> responseFuture = ThreadPools.SCHEDULED_EXECUTOR
                .submit(new Callable<BidderResponse>() {
                    @Override
                    public BidderResponse call() {
                        return remoteBidder.requestBids(auctionId);
                    }
                });

        BidderResponse response = null;
        try {
            // Blocks the calling worker thread for at most the configured timeout.
            response = responseFuture.get(config.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            log(" An exception occurred when requesting remote bids: " + e);
        } catch (TimeoutException e) {
            // Interrupts the still-running request so it does not outlive the auction.
            responseFuture.cancel(true);
            log("Auction ID: " + auctionId + " timed out after " + config.getTimeoutMs() + "ms");
        }
        // A null response, whether from failure, timeout or requestBids itself, becomes an empty
        // list.
        return response == null ? new LinkedList<RemoteBid>() : response.getBids();
    }

    public static void log(String string) {
        LogUtil.LogDByDebug("RemoteAuctionRunner" + "-" + string);
    }

}
